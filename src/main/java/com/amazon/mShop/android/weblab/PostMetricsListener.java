/*
 * Ignores every response to a metrics post: completion, error and cancellation all do nothing, so
 * no result or failure reaches the caller.
 */
package com.amazon.mShop.android.weblab;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;

public final class PostMetricsListener implements PostMetricsResponseListener {
  @Override
  public final void completed(final Null result, final ServiceCall sc) {

  }

  @Override
  public final void error(final Exception ex, final ServiceCall sc) {
  }

  @Override
  public final void cancelled(final ServiceCall sc) {
  }
}
