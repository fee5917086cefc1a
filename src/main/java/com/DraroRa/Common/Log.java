/*
 * Sends printf-style messages to the platform log under one tag, at error, warning or info level.
 */
package com.DraroRa.Common;

/**
 * The device library's log: printf-style messages at three levels.
 */
public final class Log {
    private static final String TAG = "DraroRa";

    private Log() {
    }

    public static void error(final String format, final Object... args) {
        android.util.Log.e(TAG, format(format, args));
    }

    public static void warn(final String format, final Object... args) {
        android.util.Log.w(TAG, format(format, args));
    }

    public static void info(final String format, final Object... args) {
        android.util.Log.i(TAG, format(format, args));
    }

    private static String format(final String format, final Object... args) {
        // With no arguments the text is logged as is, so a stray "%" in it cannot make
        // String.format throw.
        return args.length == 0 ? format : String.format(format, args);
    }
}
