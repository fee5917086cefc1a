/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

import com.amazon.client.metrics.internal.BasicClickStreamMetricEvent;
import com.amazon.client.metrics.internal.BasicMetricEvent;

/**
 * A metrics factory that records nothing.
 */
public class NullMetricsFactory implements MetricsFactory {
    @Override
    public MetricEvent createMetricEvent(final String program, final String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createMetricEvent(final String program, final String source, final MetricEventType type) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(final String program, final String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(final String program, final String source) {
        return new BasicClickStreamMetricEvent(program, source);
    }

    @Override
    public void record(final MetricEvent event) {
    }

    @Override
    public void record(final MetricEvent event, final Priority priority) {
    }

    @Override
    public void record(final MetricEvent event, final Priority priority, final Channel channel) {
    }
}
