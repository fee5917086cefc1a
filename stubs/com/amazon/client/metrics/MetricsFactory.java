/*
 * Stand-in for the device metrics client library's factory type (com.amazon.client.metrics), which no package
 * registry serves.
 */
package com.amazon.client.metrics;

/**
 * Creates metric events and records them.
 */
public interface MetricsFactory {

    MetricEvent createMetricEvent(String program, String source);

    MetricEvent createConcurrentMetricEvent(String program, String source);

    void record(com.amazon.client.metrics.thirdparty.MetricEvent event);
}
