package com.amazon.alexa.sdk.utils;

/**
 * Short forms of the {@link Logger} calls.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Logger.e(tag, message, throwable);
    }
}
