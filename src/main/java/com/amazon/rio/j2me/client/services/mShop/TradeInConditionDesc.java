/*
 * Plain holder that pairs a condition description key with its display text; both strings start
 * null and change only through the setters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInConditionDesc {
  private String conditionDescriptionKey;
  public String getConditionDescriptionKey() { return conditionDescriptionKey; }
  public void setConditionDescriptionKey(String value) { conditionDescriptionKey = value; }

  private String conditionDescription;
  public String getConditionDescription() { return conditionDescription; }
  public void setConditionDescription(String value) { conditionDescription = value; }


}
