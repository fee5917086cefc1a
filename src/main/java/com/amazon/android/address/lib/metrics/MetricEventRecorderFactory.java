package com.amazon.android.address.lib.metrics;

import com.amazon.client.metrics.MetricsFactory;

/**
 * Makes the metric event recorders of the address library's loggers.
 */
public class MetricEventRecorderFactory {

    public MetricEventRecorder getNewMetricEventRecorder(String program, String methodName, String clientName,
            MetricsFactory metricsFactory) {
        return new MetricEventRecorder(program, methodName, clientName, metricsFactory);
    }
}
