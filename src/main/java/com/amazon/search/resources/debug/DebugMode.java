package com.amazon.search.resources.debug;

/**
 * Whether search runs in debug mode (extra logging, debug toasts and metric dumps). Set once by
 * the search initializer from the app's debug settings.
 */
public final class DebugMode {

    private static volatile boolean enabled;

    private DebugMode() {
    }

    public static boolean enabled() {
        return enabled;
    }

    public static void setEnabled(final boolean debugEnabled) {
        enabled = debugEnabled;
    }
}
