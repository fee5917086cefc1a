package com.amazon.alexa.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, on a shared background pool or on a thread of its own.
 */
public final class Threader {

    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private Threader() {
    }

    public static void executeOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void executeOnBackgroundThread(Runnable runnable) {
        BACKGROUND_EXECUTOR.execute(runnable);
    }

    public static void executeOnNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
