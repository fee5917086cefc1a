/*
 * Receives an offer-listings reply in pieces: a PrimeOneClickStatus, each OfferListing with its
 * index, then completed once all data has arrived.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface OfferListingsResponseListener extends ResponseListener {
  public void receivedPrimeOneClickStatus(PrimeOneClickStatus obj, ServiceCall sc);
  public void receivedOfferListing(OfferListing obj, int idx, ServiceCall sc);
  public void completed(ServiceCall sc);
}
