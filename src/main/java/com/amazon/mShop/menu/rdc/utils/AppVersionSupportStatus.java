package com.amazon.mShop.menu.rdc.utils;

/**
 * Whether remote menu data still supports the running app version.
 */
public enum AppVersionSupportStatus {
    SUPPORTED,
    NOT_SUPPORTED
}
