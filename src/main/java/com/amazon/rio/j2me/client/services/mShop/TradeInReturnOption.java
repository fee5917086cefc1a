/*
 * One return option: an id plus a short and a long message string, all nullable and set through
 * setters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInReturnOption {
  private String returnOptionId;
  public String getReturnOptionId() { return returnOptionId; }
  public void setReturnOptionId(String value) { returnOptionId = value; }

  private String shortMessage;
  public String getShortMessage() { return shortMessage; }
  public void setShortMessage(String value) { shortMessage = value; }

  /**
   * The long message is an independent field and is not derived from shortMessage.
   */
  private String longMessage;
  public String getLongMessage() { return longMessage; }
  public void setLongMessage(String value) { longMessage = value; }


}
