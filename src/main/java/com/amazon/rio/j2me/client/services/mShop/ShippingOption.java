/*
 * Data holder for a ship-split preference: its display text, its key, and a selected value.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class ShippingOption {

  public ShippingOption() {
  }

  public String shipSplitPreferenceText;

  public final String getShipSplitPreferenceText() {
    return shipSplitPreferenceText;
  }

  public String shipSplitPreferenceKey;

  public final String getShipSplitPreferenceKey() {
    return shipSplitPreferenceKey;
  }

  /**
   * selected is a nullable Integer rather than a boolean, so an unset value reads as null.
   */
  public Integer selected;

  public final Integer getSelected() {
    return selected;
  }
}
