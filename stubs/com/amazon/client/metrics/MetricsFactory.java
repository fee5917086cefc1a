/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

/**
 * Creates metric events and records them.
 */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    MetricEvent createMetricEvent(String program, String source, MetricEventType type);

    MetricEvent createConcurrentMetricEvent(String program, String source);

    ClickStreamMetricsEvent createClickStreamMetricEvent(String program, String source);

    void record(MetricEvent event);

    void record(MetricEvent event, Priority priority);

    void record(MetricEvent event, Priority priority, Channel channel);
}
