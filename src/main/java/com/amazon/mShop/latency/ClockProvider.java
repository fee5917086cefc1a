package com.amazon.mShop.latency;

/**
 * The clock that latency events are timed with, in milliseconds.
 */
public interface ClockProvider {

    long elapsedRealtime();
}
