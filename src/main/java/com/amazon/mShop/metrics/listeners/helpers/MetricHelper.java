package com.amazon.mShop.metrics.listeners.helpers;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Static helpers only; the private constructor below blocks instantiation.
 */
public final class MetricHelper {
    private MetricHelper() {
    }

    /**
     * Creates a metric event and logs it to DCM
     *
     * @param eventName
     *            Name of the event to be logged
     * @param counterName
     *            Name of the counter
     */
    public static void logDCMMetric(final String eventName, final String counterName) {
        // Each call creates and logs its own event holding a single counter, so counts are
        // aggregated downstream rather than here.
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(eventName);
        event.addCounter(counterName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }
}
