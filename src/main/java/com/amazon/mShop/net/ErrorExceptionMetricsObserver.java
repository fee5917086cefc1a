package com.amazon.mShop.net;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Counts the errors and exceptions that the app meets but handles (a public URL that no
 * processor takes, a database that can't be opened): one DCM counter per kind of exception.
 */
public final class ErrorExceptionMetricsObserver {
    static final String METRIC_NAME = "ErrorException";

    private ErrorExceptionMetricsObserver() {
    }

    public static void logMetric(final Exception exception) {
        final MetricsDcmWrapper dcm = MetricsDcmWrapper.getInstance();
        final MetricEvent event = dcm.createMetricEvent(METRIC_NAME);
        event.incrementCounter(exception.getClass().getSimpleName(), 1.0);
        dcm.logMetricEvent(event);
    }
}
