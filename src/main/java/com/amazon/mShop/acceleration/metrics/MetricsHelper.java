package com.amazon.mShop.acceleration.metrics;

/**
 * Logs the counters of the page acceleration features, each as an event named after the feature.
 */
class MetricsHelper extends com.amazon.mShop.core.features.wrappers.MetricsHelper {

    MetricsHelper(String eventName) {
        super(eventName);
    }

    void logCounter(String name) {
        logCounter(name, 1.0);
    }
}
