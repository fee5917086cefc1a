package com.amazon.mobile.ssnap.util;

import java.util.Locale;

/**
 * SSNAP's log facade over {@link android.util.Log}. Trace messages are written only while debug
 * logging is on ({@link #setDebug(boolean)}); the other levels always pass through.
 */
public final class Log {

    private static volatile boolean sDebug = false;

    private Log() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Verbose message for debug builds. With arguments the message is a {@link String#format}
     * pattern.
     */
    public static void trace(String tag, String message, Object... args) {
        if (sDebug) {
            android.util.Log.v(tag, args.length == 0 ? message : String.format(Locale.US, message, args));
        }
    }

    public static int v(String tag, String message) {
        return android.util.Log.v(tag, message);
    }

    public static int d(String tag, String message) {
        return android.util.Log.d(tag, message);
    }

    public static int d(String tag, String message, Throwable throwable) {
        return android.util.Log.d(tag, message, throwable);
    }

    public static int i(String tag, String message) {
        return android.util.Log.i(tag, message);
    }

    public static int w(String tag, String message) {
        return android.util.Log.w(tag, message);
    }

    public static int w(String tag, String message, Throwable throwable) {
        return android.util.Log.w(tag, message, throwable);
    }

    public static int e(String tag, String message) {
        return android.util.Log.e(tag, message);
    }

    public static int e(String tag, String message, Throwable throwable) {
        return android.util.Log.e(tag, message, throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return LogUtil.getStackTraceString(throwable);
    }
}
