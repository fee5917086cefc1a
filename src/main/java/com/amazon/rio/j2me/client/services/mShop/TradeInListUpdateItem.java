/*
 * One entry of a list modification: an asin, a condition id and a primitive quantity.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInListUpdateItem {
  private String asin;
  public String getAsin() { return asin; }
  public void setAsin(String value) { asin = value; }

  /**
   * Primitive int, so an unset quantity reads as 0 rather than null.
   */
  private int quantity;
  public int getQuantity() { return quantity; }
  public void setQuantity(int value) { quantity = value; }

  private String conditionId;
  public String getConditionId() { return conditionId; }
  public void setConditionId(String value) { conditionId = value; }


}
