package com.amazon.mShop.metrics;

/**
 * The fields of an app navigation (appnav_events) Nexus message. An event stores each value
 * under the field's name (toString), and AppNavEventMessageGenerator accepts exactly these names.
 */
public enum AppNavEventField {
    METRICS_VERSION,
    METRIC_TYPE,
    CATEGORY_ID,
    ITEM_TYPE,
    ITEM_ID,
    ITEM_STATE,
    POSITION,
    RELATIVE_POSITION,
    DURATION,
    REQUEST_ID,
    EXPERIMENTS,
    TREATMENTS,
    SOURCE,
    REFMARKER,
    CUSTOM_DATA,
    RAW_USER_AGENT,
    DEVICE_ID,
    PLATFORM_TYPE
}
