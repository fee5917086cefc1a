package com.amazon.alexa.sdk.metrics.primitives;

import com.amazon.mShop.alexa.metrics.minerva.MetricValue;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A specific {@link Metric} representing an event.
 */
public class EventMetric extends Metric {
    // The values of the event: its own name counts once, then whatever addMetric adds.
    private final Map<String, MetricValue> mMetricDataMap = new LinkedHashMap<>();

    public EventMetric(final String metricName) {
        super(metricName);
        mMetricDataMap.put(metricName, new MetricValue.Long(1));
    }

    /**
     * The map is stored as given, without copying; a null map reads back as an empty map.
     */
    public EventMetric(final String metricName, final Map<String, String> metricMetadataMap) {
        super(metricName, metricMetadataMap);
        mMetricDataMap.put(metricName, new MetricValue.Long(1));
    }

    public EventMetric addMetric(final String key, final MetricValue value) {
        mMetricDataMap.put(key, value);
        return this;
    }

    public Map<String, MetricValue> getMetricDataMap() {
        return mMetricDataMap;
    }
}
