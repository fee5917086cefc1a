/*
 * Logs one ErrorException metric event per handled exception, holding a counter of 1 named after
 * the exception's simple class name.
 */
package com.amazon.mShop.net;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Counts the exceptions that the app handles, one counter per exception class.
 */
public final class ErrorExceptionMetricsObserver {

    static final String EVENT_NAME = "ErrorException";

    private ErrorExceptionMetricsObserver() {
    }

    public static void logMetric(Exception exception) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(EVENT_NAME);
        // The counter name drops the package, so same-named exception classes from different
        // packages add to one counter.
        event.addCounter(exception.getClass().getSimpleName(), 1);
        wrapper.logMetricEvent(event);
    }
}
