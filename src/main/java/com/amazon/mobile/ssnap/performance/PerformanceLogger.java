package com.amazon.mobile.ssnap.performance;

/**
 * Collects performance records of SSNAP (React markers, JS marks, network calls) while enabled,
 * and writes them to a file on request. Controlled at runtime by
 * {@link PerformanceLoggerBroadcastReceiver}.
 */
public interface PerformanceLogger {

    void setEnabled(boolean enabled);

    boolean isEnabled();

    /**
     * Writes every record collected so far to the app's files directory.
     */
    void saveToDisk();

    /**
     * Drops the records collected so far.
     */
    void clear();

    /**
     * Adds a record, if enabled.
     */
    void logEvent(Object event);
}
