/*
 * Sends the library's own messages to logcat, all under the tag MLS. The shorter overloads default
 * the level to DEBUG and the throwable to null, and each one funnels into the four-argument form.
 */
package com.amazon.mls.config.internal.core.logcat;

import android.util.Log;

/**
 * Writes the library's own messages to logcat under one tag.
 */
public final class LogcatProxy {
    private static final String TAG = "MLS";

    private LogcatProxy() {
    }

    public static void log(final String message) {
        log(LogLevel.DEBUG, message, null);
    }

    public static void log(final String message, final Throwable throwable) {
        log(LogLevel.DEBUG, message, throwable);
    }

    public static void log(final LogLevel level, final String message) {
        log(level, message, null);
    }

    public static void log(final LogLevel level, final String message, final Throwable throwable) {
        // With a throwable, its stack trace goes on a new line after the message, so one log entry
        // carries both.
        Log.println(level.getPriority(), TAG,
                throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    }
}
