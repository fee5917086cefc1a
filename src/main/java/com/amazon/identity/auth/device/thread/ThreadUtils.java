package com.amazon.identity.auth.device.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moves identity work onto the main thread or onto the library's background pool.
 */
public class ThreadUtils {

    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

    protected ThreadUtils() {
    }

    public static boolean isRunningOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnMainThread(final Runnable runnable) {
        if (isRunningOnMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Runs at once when called off the main thread, else hands it to the pool. */
    public static void runOffMainThread(final Runnable runnable) {
        if (isRunningOnMainThread()) {
            THREAD_POOL.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void submitToBackgroundThread(final Runnable runnable) {
        THREAD_POOL.execute(runnable);
    }
}
