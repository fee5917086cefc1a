/*
 * Writes info and error messages to the Android log under one fixed tag. The private constructor
 * throws, so the class cannot be instantiated, not even through reflection.
 */
package com.amazon.bundle.store.internal.log;

import android.util.Log;

/**
 * The bundle store's log.
 */
public final class Logger {

    private static final String TAG = "AmazonBundleStore";

    private Logger() {
        throw new RuntimeException("No Instances!");
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
