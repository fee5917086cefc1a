package com.amazon.mShop.core.features.wrappers;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Logs the counters and timers of one feature, each as an event named after the feature; a
 * counter's name is the metric's name, followed by ":" and its detail when one is given.
 */
public class MetricsHelper {

    private final String mEventName;

    public MetricsHelper(String eventName) {
        mEventName = eventName;
    }

    public void logCounter(MetricName metricName) {
        logCounter(metricName.getName(), 1.0);
    }

    public void logCounter(MetricName metricName, double value) {
        logCounter(metricName.getName(), value);
    }

    public void logCounter(MetricName metricName, String detail, double value) {
        logCounter(metricName.getName() + ":" + detail, value);
    }

    public void logTimer(MetricName metricName, long time) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(mEventName);
        event.addTimer(metricName.getName(), time);
        wrapper.logMetricEvent(event);
    }

    protected void logCounter(String name, double value) {
        MetricsDcmWrapper wrapper = MetricsDcmWrapper.getInstance();
        MetricEvent event = wrapper.createMetricEvent(mEventName);
        event.addCounter(name, value);
        wrapper.logMetricEvent(event);
    }
}
