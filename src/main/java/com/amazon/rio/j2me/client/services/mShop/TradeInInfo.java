/*
 * Mutable holder for one trade-in quote: a display price string, a BasicProductInfo and a Vector
 * of TradeInOffer. Getters return the stored references as they are.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class TradeInInfo {
  private String displayPrice;
  public String getDisplayPrice() { return displayPrice; }
  public void setDisplayPrice(String value) { displayPrice = value; }

  private BasicProductInfo basicProduct;
  public BasicProductInfo getBasicProduct() { return basicProduct; }
  public void setBasicProduct(BasicProductInfo value) { basicProduct = value; }

  /**
   * Stays null until setOffers is called, so callers must check for null before iterating.
   */
  private Vector<TradeInOffer> offers;
  public Vector<TradeInOffer> getOffers() { return offers; }
  public void setOffers(Vector<TradeInOffer> value) { offers = value; }


}
