package com.amazon.shopkit.service.marketplaceresources.impl;

import com.amazon.shopkit.service.marketplaceresources.impl.metrics.LOPRMetricsRecorder;

/**
 * The configuration side of the marketplace resources service.
 */
public interface MarketplaceResourcesInternal {
    void setLOPRMetricsRecorder(LOPRMetricsRecorder metricsRecorder);
}
