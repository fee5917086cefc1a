package com.amazon.mShop.fling;

/**
 * The kind of device that Fling runs on.
 */
public enum DeviceType {
    PHONE,
    TABLET
}
