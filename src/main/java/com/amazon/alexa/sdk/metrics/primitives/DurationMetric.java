/*
 * Metric that adds one duration value to a name and an optional metadata map, both of which go to
 * the Metric superclass.
 */
package com.amazon.alexa.sdk.metrics.primitives;

import java.util.Map;

/**
 * A specific {@link Metric} representing a measured duration, in milliseconds.
 */
public class DurationMetric extends Metric {
    /**
     * Not checked: zero or negative durations are kept as given.
     */
    private final long mDuration;

    public DurationMetric(final String metricName, final long duration) {
        super(metricName);
        mDuration = duration;
    }

    public DurationMetric(final String metricName, final long duration, final Map<String, String> metricMetadataMap) {
        super(metricName, metricMetadataMap);
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }
}
