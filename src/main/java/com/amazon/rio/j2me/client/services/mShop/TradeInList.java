/*
 * Mutable holder for a whole trade-in list: its items, a total price string, condition
 * descriptions, error messages and a submit flag. The Vectors are stored and returned as given.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class TradeInList {
  private Vector<TradeInItem> items;
  public Vector<TradeInItem> getItems() { return items; }
  public void setItems(Vector<TradeInItem> value) { items = value; }

  private String totalPrice;
  public String getTotalPrice() { return totalPrice; }
  public void setTotalPrice(String value) { totalPrice = value; }

  private Vector<TradeInConditionDesc> conditionDescByKey;
  public Vector<TradeInConditionDesc> getConditionDescByKey() { return conditionDescByKey; }
  public void setConditionDescByKey(Vector<TradeInConditionDesc> value) { conditionDescByKey = value; }

  private Vector<String> errorMessages;
  public Vector<String> getErrorMessages() { return errorMessages; }
  public void setErrorMessages(Vector<String> value) { errorMessages = value; }

  /**
   * A boolean field defaults to false, so the list reads as not okay to submit until
   * setOkayToSubmit(true) is called.
   */
  private boolean okayToSubmit;
  public boolean getOkayToSubmit() { return okayToSubmit; }
  public void setOkayToSubmit(boolean value) { okayToSubmit = value; }


}
