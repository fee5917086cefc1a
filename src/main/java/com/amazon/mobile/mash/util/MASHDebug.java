package com.amazon.mobile.mash.util;

/**
 * Process-wide switch for MASH debug output; set from the MASHApplication when it is installed.
 */
public final class MASHDebug {
    private static volatile boolean sEnabled;

    private MASHDebug() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
