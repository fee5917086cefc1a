/*
 * Data holder for one shipping offer: name, option key, price as text, delivery Date, a text field
 * and an optional count of remaining minutes.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ShippingOffer {
  public ShippingOffer() {
  }

  public String name;

  public final String getName() {
    return name;
  }

  public String shipOption;

  public final String getShipOption() {
    return shipOption;
  }

  public String price;

  public final String getPrice() {
    return price;
  }

  /**
   * Date comes from this package, since the file imports no other Date.
   */
  public Date deliveryDate;

  public final Date getDeliveryDate() {
    return deliveryDate;
  }

  public String getItText;

  public final String getGetItText() {
    return getItText;
  }

  /**
   * remainingMinutes is an Integer, so it can be null when the value was not set.
   */
  public Integer remainingMinutes;

  public final Integer getRemainingMinutes() {
    return remainingMinutes;
  }
}
