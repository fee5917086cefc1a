/*
 * Static pass-throughs to android.util.Log, one per level, so callers log through one class with
 * the same tag and message as the platform call; the private constructor keeps the class from
 * being instantiated.
 */
package com.amazon.mShop.voice.assistant.utils;

/**
 * The voice assistant's logger: hands each message on to android.util.Log under the caller's tag.
 */
public final class Log {
    private Log() {
    }

    public static void v(final String tag, final String message) {
        android.util.Log.v(tag, message);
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

    /**
     * The throwable overloads hand the throwable on, so the platform log includes its stack trace.
     */
    public static void w(final String tag, final String message, final Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void e(final String tag, final String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
