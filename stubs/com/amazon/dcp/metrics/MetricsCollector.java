/*
 * Stand-in for the device metrics API of the Fire OS device platform (com.amazon.dcp), which no
 * package registry serves.
 */
package com.amazon.dcp.metrics;

/**
 * Collects counters and timers of identified metrics.
 */
public interface MetricsCollector {
    void incrementMetricCounter(MetricIdentifier metricIdentifier, String... counters);

    void recordMetricTimerEvent(MetricIdentifier metricIdentifier, String timerName, long elapsedTimeInMilliSeconds);
}
