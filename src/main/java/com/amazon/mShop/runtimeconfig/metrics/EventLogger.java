/*
 * Counts runtime config events: each call builds a new metric event from the injected factory,
 * adds one counter of 1.0 under the given name, and records it at once.
 */
package com.amazon.mShop.runtimeconfig.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

import javax.inject.Inject;

/**
 * Records runtime config counters, each as a metric event of its own.
 */
public class EventLogger {

    private final MetricsFactory metricsFactory;

    @Inject
    public EventLogger(final MetricsFactory metricsFactory) {
        this.metricsFactory = metricsFactory;
    }

    public void recordEvent(final String eventName) {
        // A fresh event per call, with fixed program and source names, so each counter goes out in
        // its own event.
        final MetricEvent metricEvent = metricsFactory.createMetricEvent("TorriFenPhoneApp", "RuntimeConfigService");
        metricEvent.addCounter(eventName, 1.0);
        metricsFactory.record(metricEvent);
    }
}
