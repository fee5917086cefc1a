/*
 * Each static method passes its tag, message and, for the three-argument e, its throwable straight
 * to android.util.Log at the matching level. Nothing is filtered or reformatted on the way.
 */
package com.amazon.platform.util;

/**
 * Logging of the platform, written to android.util.Log.
 */
public final class Log {
    /**
     * Private constructor: the class holds only static methods.
     */
    private Log() {
    }

    public static void d(final String tag, final String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(final String tag, final String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(final String tag, final String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(final String tag, final String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
