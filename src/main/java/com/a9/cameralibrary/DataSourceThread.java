package com.a9.cameralibrary;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A looper thread that runs the camera's work, so the camera's callbacks arrive on it.
 */
public class DataSourceThread extends HandlerThread {
    private Handler mHandler;

    public DataSourceThread(String name) {
        super(name);
    }

    @Override
    protected void onLooperPrepared() {
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Runs the runnable on this thread; the thread must have been started.
     */
    public synchronized void runRunnable(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(getLooper());
        }
        mHandler.post(runnable);
    }

    public void shutdown() {
        quitSafely();
    }
}
