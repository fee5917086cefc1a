/*
 * Mutable record for one trade-in offer: a condition id, display text for that condition, a price
 * string and a condition description key.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInOffer {
  private String conditionId;
  public String getConditionId() { return conditionId; }
  public void setConditionId(String value) { conditionId = value; }

  private String conditionUiString;
  public String getConditionUiString() { return conditionUiString; }
  public void setConditionUiString(String value) { conditionUiString = value; }

  private String price;
  public String getPrice() { return price; }
  public void setPrice(String value) { price = value; }

  /**
   * Stored only as a plain string key. This class holds no reference to a TradeInConditionDesc
   * that has the same key.
   */
  private String conditionDescriptionKey;
  public String getConditionDescriptionKey() { return conditionDescriptionKey; }
  public void setConditionDescriptionKey(String value) { conditionDescriptionKey = value; }


}
