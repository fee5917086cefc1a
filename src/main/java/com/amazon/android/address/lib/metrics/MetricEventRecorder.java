package com.amazon.android.address.lib.metrics;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

/**
 * One metric event of the address library: counters added to it are sent by {@link #record()}.
 */
public class MetricEventRecorder {

    private static final String METRIC_NAME_SEPARATOR = ":";

    private final MetricsFactory mMetricsFactory;
    private final MetricEvent mMetricEvent;

    MetricEventRecorder(String program, String methodName, String clientName, MetricsFactory metricsFactory) {
        mMetricsFactory = metricsFactory;
        mMetricEvent = metricsFactory.createMetricEvent(program, methodName);
        mMetricEvent.addString("ClientName", clientName);
    }

    /**
     * Joins the parts of a metric name, e.g. "FallbackInterstitial" and "Impressions" give
     * "FallbackInterstitial:Impressions".
     */
    public static String joinMetricNames(String... names) {
        final StringBuilder joined = new StringBuilder();
        for (String name : names) {
            if (joined.length() > 0) {
                joined.append(METRIC_NAME_SEPARATOR);
            }
            joined.append(name);
        }
        return joined.toString();
    }

    public void incrementCounter(String name) {
        mMetricEvent.incrementCounter(name, 1);
    }

    public void addCounter(String name, long value) {
        mMetricEvent.addCounter(name, value);
    }

    public void record() {
        mMetricsFactory.record(mMetricEvent);
    }
}
