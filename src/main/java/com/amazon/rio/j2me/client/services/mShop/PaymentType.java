/*
 * Holds a payment type's typeKey and name, read through getters over public fields.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PaymentType {
  public String typeKey;
  public String name;
  
  public final String getName() {
    return this.name;
  }
  
  public final String getTypeKey() {
    return this.typeKey;
  }
}
