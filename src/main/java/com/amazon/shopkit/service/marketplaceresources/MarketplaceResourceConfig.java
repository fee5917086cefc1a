package com.amazon.shopkit.service.marketplaceresources;

/**
 * Configures the marketplace resources service from the remote localization configuration.
 */
public interface MarketplaceResourceConfig {
    /**
     * Enables the metrics of string lookups when both limits are positive.
     */
    void configureStringMetrics(int loprMaxAmount, int loprMaxDuration, int loprAggregationCap);
}
