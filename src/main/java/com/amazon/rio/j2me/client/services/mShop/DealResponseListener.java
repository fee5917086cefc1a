/*
 * Listener for a deal call; the only result method it adds is receivedDeal.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface DealResponseListener extends ResponseListener  {
  /**
   * Gets the decoded deal together with the service call it came from.
   */
  public abstract void receivedDeal(final com.amazon.rio.j2me.client.services.mShop.Deal obj, final ServiceCall sc);
}
