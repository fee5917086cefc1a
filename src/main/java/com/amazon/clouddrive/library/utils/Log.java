package com.amazon.clouddrive.library.utils;

/**
 * The library's log: messages may carry String.format arguments; debug messages (d, dx) are
 * written only in debug builds.
 */
public final class Log {
    /** Set once the library finds it runs in a debug build. */
    public static boolean isDebug = false;

    private Log() {
    }

    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }

    public static void d(String tag, String message, Object... args) {
        if (isDebug) {
            android.util.Log.d(tag, format(message, args));
        }
    }

    /** A debug message with the exception's stack trace. */
    public static void dx(String tag, String message, Throwable throwable) {
        if (isDebug) {
            android.util.Log.d(tag, message, throwable);
        }
    }

    public static void i(String tag, String message, Object... args) {
        android.util.Log.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        android.util.Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        android.util.Log.e(tag, format(message, args));
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }

    /** An error with the exception's stack trace. */
    public static void ex(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
