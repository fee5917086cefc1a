package com.amazon.alexa.sdk.metrics.primitives;

import java.util.Collections;
import java.util.Map;

/**
 * A metric primitive is the smallest piece of a metric, such as an {@link EventMetric}, that has a name and
 * optional metadata.
 */
public abstract class Metric {

    // Optional map of names and values associated with the metric.
    private Map<String, String> mMetricMetadataMap = null;

    // The metric name.
    private final String mMetricName;

    public Metric(final String metricName) {
        this.mMetricName = metricName;
    }

    /**
     * The map is kept by reference, so later changes to it by the caller show through
     * getMetricMetadata.
     */
    public Metric(final String metricName, final Map<String, String> metricMetadataMap) {
        this.mMetricName = metricName;
        this.mMetricMetadataMap = metricMetadataMap;
    }

    public String getMetricName() {
        return mMetricName;
    }

    /**
     * Never returns null. An unset map gives an immutable empty map, while a map passed in is
     * returned as the same mutable instance.
     */
    public Map<String, String> getMetricMetadata() {
        return (mMetricMetadataMap == null) ? Collections.<String, String>emptyMap() : mMetricMetadataMap;
    }
}
