package com.amazon.bundle.store.metrics;

/**
 * This interface defines the extension point for the reporting metrics.
 */
public interface ABSMetricsReporter {
    /**
     * Record the {@link ABSMetricsEvent}.
     *
     * @param metricsEvent the event to record
     */
    void recordEvent(ABSMetricsEvent metricsEvent);
}
