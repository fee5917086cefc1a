package com.amazon.mobile.mash.metrics;

import android.net.Uri;

/**
 * Base of the metric senders: creates the events and cleans the names a metrics service accepts.
 */
public abstract class AbsMetricSender implements MetricSender {

    @Override
    public MetricEvent obtainEvent() {
        return new MetricEvent();
    }

    @Override
    public MetricEvent obtainEvent(Uri uri) {
        return obtainEvent();
    }

    /**
     * @return the name with every character other than letters, digits, '.', '_', '-' and ':'
     *         replaced by '_'; null stays null
     */
    protected String sanitize(String name) {
        return name == null ? null : name.replaceAll("[^A-Za-z0-9._:\\-]", "_");
    }
}
