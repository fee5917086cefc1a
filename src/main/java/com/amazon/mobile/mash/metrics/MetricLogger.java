package com.amazon.mobile.mash.metrics;

/**
 * Logs named metrics of one subject (a connection, a bridge).
 */
public interface MetricLogger {
    void logMetric(String metricName);

    void logMetric(String metricName, long elapsedTime);
}
