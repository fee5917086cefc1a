package com.amazon.mShop.publicurl;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Deep link metric utils. Log metric for failures like when the customer specifies
 * an unsupported/invalid preference setting in the deeplink.
 */
class DeepLinkMetricUtils {
    /**
     * Log failures to metrics.
     *
     * @param eventName name of the failure event
     * @param metricAction the failure action name that needs to be logged
     */
    public void logMetric(final String eventName,
                          final String metricAction) {
        // Each call creates and logs its own event. eventName groups the metric, and metricAction
        // names a counter raised by exactly 1.
        MetricEvent deepLinkMetricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(eventName);
        deepLinkMetricEvent.incrementCounter(metricAction, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(deepLinkMetricEvent);
    }
}
