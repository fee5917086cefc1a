/*
 * Wraps a MetricsFactory so that each call records one metric. Every call creates an event under
 * the SecureStorage program, adds a single timer or counter, and records that event at once.
 * Overloads without a feature id use SecureStorage as the source. With a feature id, that id
 * becomes the source.
 */
package com.amazon.mShop.securestorage.metric;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

/**
 * Records secure storage's latencies and counters as DCM metric events. Feature-level metrics use
 * the feature id as the event's source, so each feature's figures stay apart.
 */
public class MetricsHelper {
    private static final String PROGRAM_NAME = "SecureStorage";
    private static final String SOURCE_NAME = "SecureStorage";

    /**
     * Supplied by the caller; every event created here is recorded through this same factory.
     */
    private final MetricsFactory metricsFactory;

    public MetricsHelper(final MetricsFactory metricsFactory) {
        this.metricsFactory = metricsFactory;
    }

    /**
     * Same as the feature overload, with the shared SecureStorage source instead of a feature id.
     */
    public void recordLatency(final String metricName, final SimpleTimer timer) {
        recordLatency(SOURCE_NAME, metricName, timer);
    }

    public void recordLatency(final String featureId, final String metricName, final SimpleTimer timer) {
        final MetricEvent metricEvent = metricsFactory.createMetricEvent(PROGRAM_NAME, featureId);
        // The elapsed time is read now, so a timer that is still running records its time up to
        // this call.
        metricEvent.addTimer(metricName, timer.getElapsedTime());
        metricsFactory.record(metricEvent);
    }

    /**
     * Same as the feature overload, counted under the shared SecureStorage source.
     */
    public void recordCounterMetric(final String metricName, final double count) {
        recordCounterMetric(SOURCE_NAME, metricName, count);
    }

    public void recordCounterMetric(final String featureId, final String metricName, final double count) {
        final MetricEvent metricEvent = metricsFactory.createMetricEvent(PROGRAM_NAME, featureId);
        // The count is added as given; 1 marks one occurrence, and other values are recorded
        // unchanged.
        metricEvent.addCounter(metricName, count);
        metricsFactory.record(metricEvent);
    }
}
