package com.amazon.mShop.appCX;

import android.util.Log;

import java.util.Locale;

/**
 * The AppCX log lines: a format whose first placeholder is the component, e.g.
 * "%s.WARN:MASH:%s:invalid_arguments", written under a tag ("AppCX" unless another is given).
 */
public final class Metrics {

    private static final String DEFAULT_TAG = "AppCX";

    /**
     * The AppCX components that log.
     */
    public enum Component {
        AppCXBottomSheet,
        BottomSheet
    }

    private Metrics() {
    }

    public static void log(final String tag, final String format, final Object... args) {
        Log.i(tag, String.format(Locale.ROOT, format, args));
    }

    public static void log(final String format, final Object... args) {
        log(DEFAULT_TAG, format, args);
    }
}
