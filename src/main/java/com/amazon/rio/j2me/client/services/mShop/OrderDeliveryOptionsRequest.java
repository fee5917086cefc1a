/*
 * Carries delivery choices for an order: the order id, a delivery time preference key and an
 * instruction remark, each set through its setter or public field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class OrderDeliveryOptionsRequest {
  public String orderId;
  public String deliveryTimePreferenceKey;
  public String deliveryInstructionRemark;
  
  public final void setOrderId(String value_) {
    this.orderId = value_;
  }
  
  public final void setDeliveryTimePreferenceKey(String value_) {
    this.deliveryTimePreferenceKey = value_;
  }
  
  public final void setDeliveryInstructionRemark(String value_) {
    this.deliveryInstructionRemark = value_;
  }
}
