/*
 * Listener that receives the decoded MoveListItemsResponse, together with its ServiceCall, once a
 * move-list-items call completes.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface MoveListItemsResponseListener extends ResponseListener {
  void completed(MoveListItemsResponse response, ServiceCall sc);
}
