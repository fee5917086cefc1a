package com.amazon.mShop.trendingsearches.metrics;

/**
 * MetricName enums list metric events.
 */
enum MetricName {

    /**
     * Indicate the time taken to initialize feature.
     */
    FeatureLatency,

    /**
     * Indicate the time taken by a web request.
     */
    RequestLatency
}
