package com.amazon.mShop.startup.sequence.api;

/**
 * The implementation sends nothing until initialize() has run, and at most one metric per
 * initialize().
 */
public interface StartupLatencyLogger {

    /**
     * Initialize the internal state (i.e. allow latency reporting, reset first 
     * interaction activity name, etc.)
     */
    void initialize();

    /**
     * Turn off the internal latency logging, unless the perf log is enabled
     */
    void disableLatencyReporting();

    /**
     * Set the name of the first interaction activity that started after
     * mShop launch. It is set only once.
     * 
     * @param activityClassName
     *            The name of activity
     */
    void setFirstActivityName(String activityClassName);

    /**
     * Report the internal time value as the latency of mShop launch to DCM
     */
    void reportLatency();

}
