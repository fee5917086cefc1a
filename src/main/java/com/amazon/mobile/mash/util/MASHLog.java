/*
 * Wraps android.util.Log so that verbose and debug lines depend on the process-wide MASHDebug
 * switch, which is read on each call.
 */
package com.amazon.mobile.mash.util;

import android.util.Log;

/**
 * MASH logging: verbose and debug lines are written only while {@link MASHDebug} is enabled.
 */
public final class MASHLog {
    private MASHLog() {
    }

    public static void v(String tag, String message) {
        if (MASHDebug.isEnabled()) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (MASHDebug.isEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (MASHDebug.isEnabled()) {
            Log.d(tag, message, throwable);
        }
    }

    /**
     * Warnings and errors are not gated, so they are written whether or not debug output is
     * enabled.
     */
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
