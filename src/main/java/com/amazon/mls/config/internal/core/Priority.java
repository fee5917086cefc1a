package com.amazon.mls.config.internal.core;

import java.util.concurrent.TimeUnit;

/**
 * Priority defines how often a scheduled upload task runs.
 * HIGH runs more often than NORMAL.
 */
public enum Priority {
    /**
     * Each constant pairs an amount with its unit, for example NORMAL is 5 minutes and INSANE 15
     * seconds.
     */
    NORMAL(5, TimeUnit.MINUTES),
    HIGH(2, TimeUnit.MINUTES),
    CRITICAL(1, TimeUnit.MINUTES),
    ULTRA(30, TimeUnit.SECONDS),
    INSANE(15, TimeUnit.SECONDS);

    private int frequency;
    private TimeUnit timeUnit;
    Priority(int frequency, TimeUnit timeUnit){
        this.frequency = frequency;
        this.timeUnit = timeUnit;
    }

    int getFrequency() {
        return frequency;
    }

    TimeUnit getTimeUnit() {
        return timeUnit;
    }
}
