package com.amazon.mShop.minerva.api;

/**
 * The app's service for metrics with a registered schema: an event is created for a schema group
 * and id, filled, then recorded.
 */
public interface MinervaWrapperService {

    MinervaWrapperMetricEvent createMetricEvent(String schemaGroupId, String schemaId);

    void recordMetricEvent(MinervaWrapperMetricEvent metricEvent);
}
