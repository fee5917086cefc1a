package com.amazon.mshop.storageservice.util;

import android.os.SystemClock;

/**
 * Measures one span of time, in milliseconds of the monotonic clock.
 */
public class SimpleTimer {

    private long mStart = -1;
    private long mStop = -1;

    public void start() {
        mStart = SystemClock.elapsedRealtime();
        mStop = -1;
    }

    public void stop() {
        mStop = SystemClock.elapsedRealtime();
    }

    /**
     * The time from start to stop, or to now while the timer runs; 0 before it started.
     */
    public long getElapsedTime() {
        if (mStart < 0) {
            return 0;
        }
        return (mStop < 0 ? SystemClock.elapsedRealtime() : mStop) - mStart;
    }
}
