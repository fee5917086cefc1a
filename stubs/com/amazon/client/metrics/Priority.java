/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * How urgently a recorded event is sent.
 */
public enum Priority {
    APP_START, SPLASH_SCREEN, HIGH, NORMAL, BACKGROUND, RESERVED_FOR_NON_ANONYMOUS_METRICS, RESERVED_FOR_LOCATION_SERVICE
}
