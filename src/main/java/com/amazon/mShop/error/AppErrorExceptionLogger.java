package com.amazon.mShop.error;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Counts the failures of the app-error framework itself (an error view that could not be shown,
 * an error that could not be logged), one counter per kind of failure.
 */
public final class AppErrorExceptionLogger {

    static final String METRIC_SOURCE = "AppErrorException";

    private static final AppErrorExceptionLogger LOGGER = new AppErrorExceptionLogger();

    private AppErrorExceptionLogger() {
    }

    public static AppErrorExceptionLogger getLogger() {
        return LOGGER;
    }

    /**
     * Records one failure of the given kind, e.g. "View" or "Logging".
     */
    public void logException(String kind) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(METRIC_SOURCE);
        event.addCounter(kind, 1.0);
        wrapper.logMetricEvent(event);
    }
}
