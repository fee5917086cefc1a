/*
 * A card type's display name and key, both read-only through getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class CreditCardType {
  public String name;

  public String typeKey;

  public final String getName(){
        return this.name;
  }

  public final String getTypeKey(){
        return this.typeKey;
  }
}
