package com.amazon.mShop.net;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Logs count metrics: one event per call, named after the metric's type, holding one counter.
 */
public final class CountMetricObserver {

    /**
     * The kinds of count metric; each is logged as an event of its own name.
     */
    public enum MetricType {
        SYSTEM_METRICS("SystemMetrics");

        private final String mEventName;

        MetricType(String eventName) {
            mEventName = eventName;
        }

        public String getEventName() {
            return mEventName;
        }
    }

    private CountMetricObserver() {
    }

    /**
     * Logs the counter under the event of the given type.
     */
    public static void logCountMetrics(MetricType type, String name, int count) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(type.getEventName());
        event.addCounter(name, count);
        wrapper.logMetricEvent(event);
    }
}
