/*
 * Data holder for one shipped line item: ID, quantity, title, price as text, merchant info, ASIN
 * and image URL.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ShipmentItem {

  public ShipmentItem() {
  }

  public String lineItemId;

  public final String getLineItemId() {
    return lineItemId;
  }

  /**
   * quantity is a primitive int, so an unset value reads as 0 rather than null.
   */
  public int quantity;

  public final int getQuantity() {
    return quantity;
  }

  public String title;

  public final String getTitle() {
    return title;
  }

  public String price;

  public final String getPrice() {
    return price;
  }

  public MerchantInfo merchantInfo;

  public final MerchantInfo getMerchantInfo() {
    return merchantInfo;
  }

  public String asin;

  public final String getAsin() {
    return asin;
  }

  public String imageUrl;

  public final String getImageUrl() {
    return imageUrl;
  }
}
