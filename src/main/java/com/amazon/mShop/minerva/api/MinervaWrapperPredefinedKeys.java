package com.amazon.mShop.minerva.api;

/**
 * Values that the metrics service knows itself and adds to an event on request.
 */
public enum MinervaWrapperPredefinedKeys {
    CUSTOMER_ID,
    MARKETPLACE_ID,
    MODEL,
    HARDWARE,
    DEVICE_TYPE,
    DEVICE_LANGUAGE,
    APP_VERSION,
    APP_FLAVOR,
    OS_VERSION
}
