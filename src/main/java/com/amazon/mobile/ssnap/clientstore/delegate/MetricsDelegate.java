package com.amazon.mobile.ssnap.clientstore.delegate;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Metric sink for the client store. Counter and timer calls accept a null targetDomain and null
 * tags. postCustomMetrics requires a targetDomain but allows a null requestId, data, counter and
 * tags.
 */
public interface MetricsDelegate {

    /**
     * Posts a counter metric with the specified {@code name} and {@code value}.
     */
    void postCounterMetric(String name, int value, @Nullable String targetDomain, @Nullable Map<String, String> tags);

    /**
     * Posts an aggregate counter metric with the specified {@code name} and {@code value}.
     */
    void postAggregateCounterMetric(String name, int value, @Nullable String targetDomain, @Nullable Map<String, String> tags);

    /**
     * Posts a timer metric with the specified {@code name} and {@code value}.
     */
    void postTimerMetric(String name, double value, @Nullable String targetDomain, @Nullable Map<String, String> tags);

    /**
     * Posts an aggregate timer metric with the specified {@code name} and {@code value}.
     */
    void postAggregateTimerMetric(String name, double value, @Nullable String targetDomain, @Nullable Map<String, String> tags);

    /**
     * Posts a counter metric under its Minerva name; {@code tags} carry the Minerva metadata.
     */
    void postMinervaCounterMetric(String name, int value, @Nullable String targetDomain, @Nullable Map<String, String> tags);

    /**
     * Posts a timer metric under its Minerva name; {@code tags} carry the Minerva metadata.
     */
    void postMinervaTimerMetric(String name, double value, @Nullable String targetDomain, @Nullable Map<String, String> tags);

    /**
     * Posts custom metrics with the specified {@code schema}, {@code data}, and {@code tags}.
     */
    void postCustomMetrics(String schema, String targetDomain, @Nullable String requestId, @Nullable Map<String, Double> data, @Nullable Map<String, Double> counter, @Nullable Map<String, String> tags);
}
