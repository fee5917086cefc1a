/*
 * Describes a payment method option: its id, name, instructions, header and header details. These
 * are all strings exposed by getters over public fields, which callers set directly.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PaymentMethodInfo {
  public String paymentMethodId;
  public String name;
  public String instructions;
  public String headerDetails;
  public String header;
  
  public final String getPaymentMethodId() {
    return this.paymentMethodId;
  }
  
  public final String getName() {
    return this.name;
  }
  
  public final String getHeaderDetails() {
    return this.headerDetails;
  }
  
  public final String getHeader() {
    return this.header;
  }
  
  public final String getInstructions() {
    return this.instructions;
  }
}
