/*
 * Holds an offer string and its instructions; only offer has a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SpecialOffer {
  public SpecialOffer() {
  }

  public String offer;
  public String instructions;

    public String getOffer() {
        return offer;
    }
}
