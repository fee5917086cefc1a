/*
 * Request values for adding one product to the trade-in list: an asin, an optional quantity and a
 * condition id.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInListAdditionRequest {
  private String asin;
  public String getAsin() { return asin; }
  public void setAsin(String value) { asin = value; }

  /**
   * Boxed Integer, so quantity can stay null when it is not set.
   */
  private Integer quantity;
  public Integer getQuantity() { return quantity; }
  public void setQuantity(Integer value) { quantity = value; }

  private String conditionId;
  public String getConditionId() { return conditionId; }
  public void setConditionId(String value) { conditionId = value; }


}
