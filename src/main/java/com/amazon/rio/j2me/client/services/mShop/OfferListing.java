/*
 * Groups the parts of one offer: the basic listing, its PrimeOneClickShippingOffers and extra
 * listing data. It has getters only, and any part stays null until its field is set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class OfferListing {
  public BasicOfferListing basicOffer;
  public PrimeOneClickShippingOffers primeOneClickShippingOffers;
  public ExtraOfferListing extraOffer;
  
  public final BasicOfferListing getBasicOffer() {
    return this.basicOffer;
  }
  
  public final PrimeOneClickShippingOffers getPrimeOneClickShippingOffers() {
    return this.primeOneClickShippingOffers;
  }
  
  public final ExtraOfferListing getExtraOffer() {
    return this.extraOffer;
  }
}
