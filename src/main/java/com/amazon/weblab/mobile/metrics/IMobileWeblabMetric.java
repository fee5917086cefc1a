package com.amazon.weblab.mobile.metrics;

/**
 * Counters, errors and timers of one weblab client operation, recorded together.
 */
public interface IMobileWeblabMetric {
    /** Counts one occurrence of the named event. */
    void log(String name);

    /** Counts one occurrence of the named error, with its message. */
    void logError(String name, String message);

    void startTimer(String name);

    void stopTimer(String name);

    /** Drops a started timer without recording it. */
    void removeTimer(String name);
}
