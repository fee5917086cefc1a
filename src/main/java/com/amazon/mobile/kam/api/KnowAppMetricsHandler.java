package com.amazon.mobile.kam.api;

/**
 * The ShopKit service that logs the app's life cycle metrics (start, ...).
 */
public interface KnowAppMetricsHandler {
    void logMetricEvent(EventType type);
}
