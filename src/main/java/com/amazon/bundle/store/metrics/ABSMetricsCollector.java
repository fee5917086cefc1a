package com.amazon.bundle.store.metrics;

/**
 * This interface defines the extension point for the internal metrics collector.
 */
public interface ABSMetricsCollector {
    /**
     * Gets the name of this collector.
     *
     * @return the name of this collector
     */
    String getName();

    /**
     * Record the {@link ABSMetricsEvent}.
     *
     * @param event the event to record
     */
    void recordEvent(ABSMetricsEvent event);
}
