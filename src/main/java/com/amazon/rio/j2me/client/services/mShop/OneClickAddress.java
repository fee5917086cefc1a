/*
 * Pairs an Address with a list of PaymentMethod entries. The getter returns the stored list
 * itself, so changes to it show through this object.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class OneClickAddress {
  public Address address;
  public List<PaymentMethod> paymentMethod;
  
  public final Address getAddress() {
    return this.address;
  }
  
  public final List<PaymentMethod> getPaymentMethod() {
    return this.paymentMethod;
  }
}
