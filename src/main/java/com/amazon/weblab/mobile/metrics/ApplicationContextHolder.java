/*
 * Holds the one context that metrics recording reads; it is null until a client sets it.
 */
package com.amazon.weblab.mobile.metrics;

import android.content.Context;

/**
 * Keeps the application context that weblab metrics are recorded with.
 */
public final class ApplicationContextHolder {
    /**
     * volatile so that a context set on one thread is seen when recording happens on another.
     */
    private static volatile Context sContext;

    private ApplicationContextHolder() {
    }

    public static void setApplicationContext(Context context) {
        // Falls back to the given context when it has no application context; the last call wins.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
