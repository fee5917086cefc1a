/*
 * Records named counters, error counters and timers with their values.
 */
package com.amazon.mShop.appgrade.metrics;

public interface MetricsRecorder {

    void recordCounter(String metricName);

    void recordTimer(String timerName, double timerValue);

    void recordErrorCounter(String metricName);
}
