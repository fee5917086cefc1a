/*
 * Summarizes offers as a count with lowest and highest price strings. someViolateMap is a boxed
 * Boolean, so besides true and false it can be null.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class OffersSummary {
  public int count;
  public String lowestPrice;
  public String highestPrice;
  public Boolean someViolateMap;
  
  public final int getCount() {
    return this.count;
  }
  
  public final String getLowestPrice() {
    return this.lowestPrice;
  }
}
