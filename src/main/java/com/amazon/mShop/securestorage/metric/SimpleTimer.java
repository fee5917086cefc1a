package com.amazon.mShop.securestorage.metric;

/**
 * Measures one operation's wall time in milliseconds.
 */
public class SimpleTimer {
    private long startTime;
    private long stopTime;

    public void startTimer() {
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }

    public void stopTimer() {
        stopTime = System.currentTimeMillis();
    }

    /** Time between start and stop, or up to now while the timer still runs. */
    public long getElapsedTime() {
        return (stopTime == 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }
}
