/*
 * Holds two flags, isPrime and isOneClickEnabled, both primitives that read false until set;
 * OfferListingsClientRequestReply delivers this object through receivedPrimeOneClickStatus.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PrimeOneClickStatus {
  public boolean isPrime;
  public boolean isOneClickEnabled;
  
  public final boolean getIsPrime() {
    return this.isPrime;
  }
  
  public final boolean getIsOneClickEnabled() {
    return this.isOneClickEnabled;
  }
}
