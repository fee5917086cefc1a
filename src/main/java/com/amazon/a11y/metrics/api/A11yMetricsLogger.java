package com.amazon.a11y.metrics.api;

/**
 * Logs the accessibility metrics of the app's start: a session marker and one marker for each
 * accessibility service that is turned on.
 */
public interface A11yMetricsLogger {

    void logAccessibilityMetricsAppStart();
}
