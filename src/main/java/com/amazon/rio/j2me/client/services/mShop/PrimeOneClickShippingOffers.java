/*
 * Holds a list of ShippingOffer entries and a note. The getter returns the stored list itself, so
 * edits to it show through this object.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class PrimeOneClickShippingOffers {
  public List<ShippingOffer> shippingOffers;
  public String note;
  
  public final List<ShippingOffer> getShippingOffers() {
    return this.shippingOffers;
  }
  
  public final String getNote() {
    return this.note;
  }
}
