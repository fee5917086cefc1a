/*
 * Holds how an order is paid: a credit card id, a payment method id, two description strings desc
 * and desc2, and a gift card amount, each read through a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PaymentPlan {
  public String creditCardId;
  public String paymentMethodId;
  public String desc;
  public String desc2;
  public String giftCardAmount;
  
  public final String getPaymentMethodId() {
    return this.paymentMethodId;
  }
  
  public final String getCreditCardId() {
    return this.creditCardId;
  }
  
  public final String getDesc() {
    return this.desc;
  }
  
  public final String getDesc2() {
    return this.desc2;
  }
  
  public final String getGiftCardAmount() {
    return this.giftCardAmount;
  }
}
