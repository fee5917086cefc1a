package com.amazon.mShop.fling.util;

/**
 * The events whose times {@link TimerUtil} records, by name.
 */
public enum FlingTimingEventType {
    WishListLoadingStart
}
