package com.amazon.mShop.menu.rdc.model;

/**
 * Where the data of a page came from.
 */
public enum DataOrigin {
    BUNDLE,
    REMOTE
}
