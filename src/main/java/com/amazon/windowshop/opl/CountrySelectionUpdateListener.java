/*
 * Single no-argument callback that implementers receive when country selection updates.
 */
package com.amazon.windowshop.opl;

public interface CountrySelectionUpdateListener {
    void onCountrySelectionUpdated();
}
