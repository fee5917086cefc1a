package com.amazon.core.services.metrics.dcm;

/**
 * Counts and durations of one metric group, recorded together. Closing the event records it.
 */
public interface DcmEvent extends AutoCloseable {
    void addCount(String metricName);

    void addCount(String metricName, int count);

    void addDuration(String metricName, double duration);

    /**
     * @return a timer that starts now and adds its duration to this event
     */
    DcmTimer createTimer();

    void record();

    @Override
    void close();
}
