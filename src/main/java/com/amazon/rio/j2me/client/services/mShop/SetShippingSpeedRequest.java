/*
 * Holds the order ID and shipping speed that SetShippingSpeedClientRequestReply encodes; both
 * fields stay null until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SetShippingSpeedRequest {
  public SetShippingSpeedRequest() {
  }

  public String orderId;

  public final void setOrderId(final String value_) {
    orderId = value_;
  }

  public String shippingSpeed;

  public final void setShippingSpeed(final String value_) {
    shippingSpeed = value_;
  }
}
