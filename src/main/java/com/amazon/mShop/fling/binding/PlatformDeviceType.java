/*
 * Reports the device as a phone with fixed answers: getDeviceType returns PHONE, isPhone returns
 * true and isTablet returns false, whatever hardware the app runs on.
 */
package com.amazon.mShop.fling.binding;

import com.amazon.mShop.fling.DeviceType;

/**
 * Implementation of {@link com.amazon.mShop.fling.binding.BindingDeviceType} on mShop.
 */
public class PlatformDeviceType implements BindingDeviceType {

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.PHONE;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public boolean isPhone() {
        return true;
    }
}
