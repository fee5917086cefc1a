/*
 * Mutable record for one trade-in list entry: quantity and its limit, chosen condition, price
 * string, added time, product info, offers and error messages, each read and written through a
 * plain getter and setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class TradeInItem {
  /**
   * Primitive ints default to 0, so an unset quantity or maxQuantity reads as 0. No setter checks
   * quantity against maxQuantity or rejects negative values.
   */
  private int quantity;
  public int getQuantity() { return quantity; }
  public void setQuantity(int value) { quantity = value; }

  private int maxQuantity;
  public int getMaxQuantity() { return maxQuantity; }
  public void setMaxQuantity(int value) { maxQuantity = value; }

  private String selectedConditionId;
  public String getSelectedConditionId() { return selectedConditionId; }
  public void setSelectedConditionId(String value) { selectedConditionId = value; }

  private String price;
  public String getPrice() { return price; }
  public void setPrice(String value) { price = value; }

  /**
   * Boxed Integer, unlike quantity, so it is null when never set; unboxing it into an int would
   * then throw NullPointerException.
   */
  private Integer dateAdded;
  public Integer getDateAdded() { return dateAdded; }
  public void setDateAdded(Integer value) { dateAdded = value; }

  private BasicProductInfo basicProduct;
  public BasicProductInfo getBasicProduct() { return basicProduct; }
  public void setBasicProduct(BasicProductInfo value) { basicProduct = value; }

  private Vector<TradeInOffer> offers;
  public Vector<TradeInOffer> getOffers() { return offers; }
  public void setOffers(Vector<TradeInOffer> value) { offers = value; }

  private Vector<String> errorMessages;
  public Vector<String> getErrorMessages() { return errorMessages; }
  public void setErrorMessages(Vector<String> value) { errorMessages = value; }


}
