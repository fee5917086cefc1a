package com.amazon.alexa.sdk.metrics;

/**
 * Publishes user perceived latency (UPL) metrics. The app registers its implementation with the
 * UI provider registry; the SDK reports through it when a UPL milestone is reached.
 */
public abstract class UplPublisher {

    /**
     * Stops the timer named after the metric and reports its duration.
     */
    public abstract void reportLatency(String latencyMetricName);

    /**
     * Stops the timer started for a directive and reports its duration under the metric name.
     */
    public abstract void reportDirectiveLatency(String latencyMetricName, String directiveId);
}
