package com.amazon.mShop.pushnotification;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Counts the push events (registrations, reported events ...) as metrics: one counter per event, under its
 * program's name.
 */
public class LoggingUtils {
    private static final LoggingUtils INSTANCE = new LoggingUtils();

    public static LoggingUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Counts one occurrence of the metric in the program's metric event.
     */
    public void logPmetEvent(final String program, final String metric) {
        final MetricsDcmWrapper metrics = MetricsDcmWrapper.getInstance();
        final MetricEvent event = metrics.createMetricEvent(program);
        event.incrementCounter(metric, 1.0);
        metrics.logMetricEvent(event);
    }
}
