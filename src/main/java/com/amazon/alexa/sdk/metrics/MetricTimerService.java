package com.amazon.alexa.sdk.metrics;

/**
 * Named timers used to measure latencies.
 */
public interface MetricTimerService {

    /**
     * Starts (or restarts) the timer with the given name.
     */
    void startTimer(String metricName);

    /**
     * Stops the timer with the given name.
     *
     * @return the elapsed milliseconds, or 0 when no such timer was running
     */
    long stopTimer(String metricName);

    /**
     * Drops the timer with the given name without reporting it.
     */
    void cancelTimer(String metricName);
}
