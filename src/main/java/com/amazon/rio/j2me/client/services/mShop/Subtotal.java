/*
 * One named subtotal line whose amount is kept as a string, with no numeric parsing.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class Subtotal {

  public Subtotal() {
  }

  public String name;

  public final String getName() {
    return name;
  }

  public String amount;

  public final String getAmount() {
    return amount;
  }
}
