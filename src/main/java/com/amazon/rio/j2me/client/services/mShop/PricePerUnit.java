/*
 * Holds a price, a count and units, all as strings, with getters and no setters, so the public
 * fields are set directly.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class PricePerUnit {
  public String price;
  public String count;
  public String units;

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getUnits() {
        return units;
    }
}
