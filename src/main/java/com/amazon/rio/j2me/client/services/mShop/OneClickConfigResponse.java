/*
 * Holds one-click settings: an on/off status, a device name, an address, a payment method and a
 * shipping speed. shippingSpeed has no accessor and is used through its public field.
 * oneClickStatus is a primitive, so it reads false until set.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class OneClickConfigResponse {
  public boolean oneClickStatus;
  public String deviceName;
  public Address address;
  public PaymentMethod paymentMethod;
  public String shippingSpeed;
  
  public final boolean getOneClickStatus() {
    return this.oneClickStatus;
  }
  
  public final void setOneClickStatus(boolean value_) {
    this.oneClickStatus = value_;
  }
  
  public final String getDeviceName() {
    return this.deviceName;
  }
  
  public final Address getAddress() {
    return this.address;
  }
  
  public final PaymentMethod getPaymentMethod() {
    return this.paymentMethod;
  }
}
