package com.amazon.mobile.location.metrics;

/**
 * The metric logger of the location services, kept by LocationServiceProvider for its callers.
 */
public class LocationServiceMetricLogger {
}
