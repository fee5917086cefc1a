package com.amazon.mShop.ninjaMetrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * A group of counted events, each sent as one metric event named after the group. The event name,
 * followed by its qualifiers (each after a ':'), is the counter that the event increments.
 */
public abstract class Metrics {

    private final String mGroup;

    protected Metrics(final String group) {
        mGroup = group;
    }

    /**
     * Counts one occurrence of the event.
     *
     * @param event the event's name
     * @param qualifiers further parts of the counter's name, e.g. the action that failed
     */
    public void log(final String event, final String... qualifiers) {
        final StringBuilder counter = new StringBuilder(event);
        for (final String qualifier : qualifiers) {
            counter.append(':').append(qualifier);
        }
        final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(mGroup);
        metricEvent.addCounter(counter.toString(), 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
