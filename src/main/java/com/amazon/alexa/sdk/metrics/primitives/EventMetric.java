package com.amazon.alexa.sdk.metrics.primitives;

import java.util.Map;

/**
 * A specific {@link Metric} representing an event.
 */
public class EventMetric extends Metric {
    public EventMetric(final String metricName) {
        super(metricName);
    }

    /**
     * The map is stored as given, without copying; a null map reads back as an empty map.
     */
    public EventMetric(final String metricName, final Map<String, String> metricMetadataMap) {
        super(metricName, metricMetadataMap);
    }
}
