package com.amazon.mShop.fling.binding;

import com.amazon.mShop.fling.DeviceType;

/**
 * The kind of device that Fling runs on.
 */
public interface BindingDeviceType {

    DeviceType getDeviceType();

    boolean isTablet();

    boolean isPhone();
}
