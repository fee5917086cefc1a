/*
 * Describes one shipper offered for a trade-in: an id, a display name, a message and an image URL,
 * all strings stored as given.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class TradeInShipper {
  private String shipperId;
  public String getShipperId() { return shipperId; }
  public void setShipperId(String value) { shipperId = value; }

  private String shipperName;
  public String getShipperName() { return shipperName; }
  public void setShipperName(String value) { shipperName = value; }

  private String shipperMessage;
  public String getShipperMessage() { return shipperMessage; }
  public void setShipperMessage(String value) { shipperMessage = value; }

  /**
   * The image URL is held as a plain string, and nothing here fetches or checks it.
   */
  private String imageURL;
  public String getImageURL() { return imageURL; }
  public void setImageURL(String value) { imageURL = value; }


}
