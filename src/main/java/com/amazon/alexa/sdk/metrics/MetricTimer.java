package com.amazon.alexa.sdk.metrics;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class MetricTimer implements MetricTimerService {
    private static final MetricTimer INSTANCE = new MetricTimer() ;

    /**
     * One static map shared by every caller, so timer names must be unique across all users.
     * Starting an existing name again overwrites its start time.
     */
    private static final Map<String, Long> sTimers;

    static{
        sTimers = new ArrayMap<>();
    }

    public static MetricTimer instance() {
        return INSTANCE ;
    }

    /**
     * Starts a timer with the associated metric name.
     * @param metricName Name of the timer metric to start the timer for
     */
    public synchronized void startTimer(String metricName) {
        // Uses the wall clock, so a device clock change while a timer runs skews the duration and
        // can make it negative.
        sTimers.put(metricName, System.currentTimeMillis());
    }

    /**
     * Stops a timer with the associated metric name and return the metric duration.
     * @param metricName Name of the timer metric to stop
     * @return Duration of the timer metric in clock milliseconds
     */
    public synchronized long stopTimer(String metricName) {
        Long startTime = sTimers.get(metricName);
        if (startTime == null) {
            // 0 means no timer was running for this name. A real 0 ms duration looks the same to
            // callers.
            return 0;
        }

        // Removing the entry makes stop one-shot. A second stop for the same name returns 0.
        cancelTimer(metricName);
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Cancels a timer with the associated metric name, without returning the metric duration
     * @param metricName Name of the timer metric to cancel
     */
    public synchronized void cancelTimer(String metricName) {
        sTimers.remove(metricName);
    }
}
