/*
 * Describes one order: its id, a shipping message, status strings, items, shipping options and
 * speeds, and a merchant name. The getters return the stored lists themselves, and shippingMessage
 * and merchantName are used only through their public fields.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class Order {
  public String orderId;
  public RichMessage shippingMessage;
  public List<String> status;
  public List<Item> item;
  public List<ShippingOption> shippingOption;
  public List<ShippingSpeed> shippingSpeed;
  public String merchantName;
  
  public final String getOrderId() {
    return this.orderId;
  }
  
  public final List<String> getStatus() {
    return this.status;
  }
  
  public final List<Item> getItem() {
    return this.item;
  }
  
  public final List<ShippingOption> getShippingOption() {
    return this.shippingOption;
  }
  
  public final List<ShippingSpeed> getShippingSpeed() {
    return this.shippingSpeed;
  }
}
