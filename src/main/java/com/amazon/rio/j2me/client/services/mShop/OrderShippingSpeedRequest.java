/*
 * Carries a shipping choice for an order: the order id, the chosen shipping option and speed keys,
 * and a cart id. It has setters only, so the fields are read directly.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class OrderShippingSpeedRequest {
  public String orderId;
  public String shippingOptionKey;
  public String shippingSpeedKey;
  public String cartId;
  
  public final void setCartId(String value_) {
    this.cartId = value_;
  }
  
  public final void setOrderId(String value_) {
    this.orderId = value_;
  }
  
  public final void setShippingSpeedKey(String value_) {
    this.shippingSpeedKey = value_;
  }
  
  public final void setShippingOptionKey(String value_) {
    this.shippingOptionKey = value_;
  }
}
