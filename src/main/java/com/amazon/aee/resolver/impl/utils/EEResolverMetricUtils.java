/*
 * Static helpers that record one-off DCM metric events under the source name EEResolver. Each call
 * fetches the DCM factory, creates an event for the given program, adds a single counter or timer,
 * and records the event.
 */
package com.amazon.aee.resolver.impl.utils;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.metrics.dcm.DcmUtil;

/**
 * Records the export-experience resolver's counters and timers through DCM.
 */
public final class EEResolverMetricUtils {
    private static final String SOURCE_NAME = "EEResolver";

    private EEResolverMetricUtils() {
    }

    public static void logMetric(final String program, final String metricName) {
        final MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(program, SOURCE_NAME);
        // Each call counts one occurrence, so repeated calls produce separate events rather than
        // one summed event.
        event.addCounter(metricName, 1);
        factory.record(event);
    }

    public static void logLatencyMetric(final String program, final String metricName, final long latencyMillis) {
        final MetricsFactory factory = DcmUtil.getDcmMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(program, SOURCE_NAME);
        event.addTimer(metricName, latencyMillis);
        factory.record(event);
    }
}
