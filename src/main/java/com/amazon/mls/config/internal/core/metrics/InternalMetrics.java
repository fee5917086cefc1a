package com.amazon.mls.config.internal.core.metrics;

import com.amazon.mls.config.internal.core.Priority;
import com.amazon.mls.config.internal.core.metrics.internal.Counter;
import com.amazon.mls.config.internal.core.metrics.internal.InternalMetricsUploadTask;
import com.amazon.mls.config.internal.core.processing.TaskScheduler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple façade class to contain the public-facing API for the internal metrics module
 */
public class InternalMetrics {
    /**
     * Swapped out whole by getCountersAndDelete; volatile so readers see the replacement list.
     */
    private static volatile List<Counter> counters = new LinkedList<>();

    /**
     * Enables the internal metrics system.
     *
     * @param scheduler the task scheduler to use when scheduling the internal counter upload system.
     */
    public static void enable(final TaskScheduler scheduler) {
        // Each call schedules another upload task, so calling it twice schedules two tasks.
        scheduler.schedule(new InternalMetricsUploadTask(), Priority.NORMAL);
    }

    /**
     * Logs an internal counter. The oldest counter is dropped once 5000 are held.
     *
     * @param counterName The name of the counter to log. Should be a static label describing the operation being completed ("consumption.GoodReads.eventsRecorded")
     * @param counterValue the value of the counter. Will almost always be one, except in the case of types or operations where aggregation takes place.
     */
    public static synchronized void logCounter(final String counterName, long counterValue) {
        // The cap holds the size at 5000: reaching it drops the oldest entry before the add.
        if (counters.size() == 5000) {
            counters.remove(0);
        }
        counters.add(new Counter(counterName, counterValue));
    }

    /**
     * A wrapper for {@code logCounter(String counterName, long counterValue)}.
     * Automatically sets the counter value to 1, which is expected in most situations.
     *
     * @param counterName The name of the counter to log. Should be a static label describing the operation being completed ("consumption.GoodReads.eventsRecorded")
     */
    public static void logCounter(final String counterName) {
        logCounter(counterName, 1);
    }

    /**
     * Hands the held list to the caller and starts a new empty one. Both methods lock the class,
     * so no counter is lost or counted twice.
     */
    public static synchronized List<Counter> getCountersAndDelete() {
        final List<Counter> counters1 = counters;
        counters = new ArrayList<>();
        return counters1;
    }
}
