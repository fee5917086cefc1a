package com.amazon.alexa.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once, after a delay, unless it is cleared first.
 */
public class Timeout {

    private final Runnable mTask;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Timeout(Runnable task) {
        mTask = task;
    }

    /**
     * Starts the countdown; a countdown already running starts over.
     */
    public void set(long timeoutInMillis) {
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, timeoutInMillis);
    }

    public void clear() {
        mHandler.removeCallbacks(mTask);
    }
}
