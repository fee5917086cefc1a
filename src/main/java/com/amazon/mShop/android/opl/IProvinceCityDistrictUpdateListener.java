package com.amazon.mShop.android.opl;

/**
 * Told when the customer picked a province, city or district of a Chinese address.
 */
public interface IProvinceCityDistrictUpdateListener {
    void onProvinceCityDistrictUpdated();
}
