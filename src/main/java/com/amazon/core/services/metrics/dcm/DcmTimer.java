package com.amazon.core.services.metrics.dcm;

/**
 * Measures the time since it was created.
 */
public interface DcmTimer {
    /**
     * Adds the time elapsed so far, in milliseconds, to the event under the given name.
     */
    void record(String metricName);
}
