// Stand-in for the device logging library (androidlogutil) that no registry serves: it writes to android.util.Log.
package com.amazon.androidlogutil.nicelogger.filters;

import android.os.SystemClock;

/** Lets at most maxMessages through in each period of periodMs milliseconds. */
public class ThrottledLogFilter {
    private final int mMaxMessages;
    private final long mPeriodMs;
    private final int mPeriods;
    private long mPeriodStart = -1;
    private int mCount;

    public ThrottledLogFilter(int maxMessages, long periodMs, int periods) {
        mMaxMessages = maxMessages;
        mPeriodMs = periodMs * periods;
        mPeriods = periods;
    }

    public synchronized boolean isLoggable() {
        long now = SystemClock.elapsedRealtime();
        if (mPeriodStart < 0 || now - mPeriodStart >= mPeriodMs) {
            mPeriodStart = now;
            mCount = 0;
        }
        return ++mCount <= mMaxMessages;
    }
}
