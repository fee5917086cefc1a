/*
 * Describes a payment method with string fields: card id, issuer, method, month, year, number and
 * name, plus brand, gcAmount, gcCurrency and gcDisplay. name, brand and the gc fields have no
 * getter and are read through their public fields.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PaymentMethod {
  public String cardId;
  public String issuer;
  public String method;
  public String month;
  public String number;
  public String year;
  public String name;
  public String gcAmount;
  public String gcCurrency;
  public String brand;
  public String gcDisplay;
  
  public final String getCardId() {
    return this.cardId;
  }
  
  public final String getIssuer() {
    return this.issuer;
  }
  
  public final String getMethod() {
    return this.method;
  }
  
  public final String getMonth() {
    return this.month;
  }
  
  public final String getNumber() {
    return this.number;
  }
  
  public final String getYear() {
    return this.year;
  }
}
