package com.amazon.alexa.sdk.utils;

import android.util.Log;

/**
 * Logging for the Alexa SDK, on top of {@link Log}. Verbose and debug lines are written only
 * when the tag is loggable at that level.
 */
public final class Logger {

    private static final String OBSCURED = "<obscured>";

    private Logger() {
    }

    public static void v(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    /**
     * Logs a message followed by a detail, such as a serialized payload.
     */
    public static void d(String tag, String message, String detail) {
        d(tag, message + ": " + detail);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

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

    /**
     * Logs a message followed by a detail, such as an exception message.
     */
    public static void e(String tag, String message, String detail) {
        Log.e(tag, message + " " + detail);
    }

    /**
     * Logs a message under the SDK's own tag.
     */
    public static void e(String message, Throwable throwable) {
        Log.e(Logger.class.getSimpleName(), message, throwable);
    }

    /**
     * Hides customer data from the logs: the text is returned as it is only when verbose logging
     * is on for the SDK.
     */
    public static String obscure(String text) {
        if (text == null) {
            return null;
        }
        return Log.isLoggable(Logger.class.getSimpleName(), Log.VERBOSE) ? text : OBSCURED;
    }
}
