/*
 * Routes the identity library's logging to android.util.Log, with one static method per level (v,
 * d, i, w, e) in a plain, a throwable and a format-argument form. The format forms go through
 * format, which runs String.format only when arguments are given. pii decides on each call, from
 * the tag's loggable level, whether the personal value reaches the debug log or only the message
 * reaches the info log. The protected constructor lets the MAPLog of the other package subclass
 * this one, so that both names reach the same static methods.
 */
package com.amazon.identity.auth.device.utils;

import android.util.Log;

import java.util.Locale;

/**
 * The identity library's logging. Messages may be format strings; values that identify a customer
 * (pii) are written only on debuggable builds.
 */
public class MAPLog {

    protected MAPLog() {
    }

    public static void v(final String tag, final String message) {
        Log.v(tag, message);
    }

    public static void d(final String tag, final String message) {
        Log.d(tag, message);
    }

    public static void d(final String tag, final String message, final Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    /**
     * Overload choice follows Java's rules: d(tag, "text") picks the two-String form, and a
     * Throwable third argument picks the throwable form, so only the remaining calls land here.
     * For example, d(tag, "took %d ms", 5) logs "took 5 ms".
     */
    public static void d(final String tag, final String format, final Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void i(final String tag, final String message) {
        Log.i(tag, message);
    }

    public static void i(final String tag, final String message, final Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void i(final String tag, final String format, final Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void w(final String tag, final String message) {
        Log.w(tag, message);
    }

    public static void w(final String tag, final String message, final Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public static void w(final String tag, final String format, final Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void e(final String tag, final String message, final Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void e(final String tag, final String format, final Object... args) {
        Log.e(tag, format(format, args));
    }

    /** Logs message; the personal value follows it only where the log is debug-only anyway. */
    public static void pii(final String tag, final String message, final Object piiValue) {
        // By default Android reports DEBUG as not loggable for a tag until that tag's level is
        // lowered through a system property, so normally only the message is written, at info
        // level.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message + " " + piiValue);
        } else {
            Log.i(tag, message);
        }
    }

    private static String format(final String format, final Object... args) {
        // With no arguments the text is returned untouched, so a literal '%' in a plain message is
        // never parsed as a format. Locale.US keeps digits and decimal points the same whatever
        // the device's language is.
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
