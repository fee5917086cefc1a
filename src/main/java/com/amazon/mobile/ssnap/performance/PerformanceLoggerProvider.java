/*
 * Swaps a shared do-nothing logger for a recording one at most once: init replaces the no-op only
 * in a debug build, and getInstance() returns whichever logger is current.
 */
package com.amazon.mobile.ssnap.performance;

import android.content.Context;

import com.amazon.mobile.ssnap.debug.Debuggability;

/**
 * Holds the process's {@link PerformanceLogger}. Only debug builds collect records; until
 * {@link #init} runs, and in other builds, the logger records nothing.
 */
public final class PerformanceLoggerProvider {

    private static final PerformanceLogger NO_OP = new PerformanceLogger() {
        @Override
        public void setEnabled(boolean enabled) {
        }

        @Override
        public boolean isEnabled() {
            // Returning false makes callers such as the OkHttp interceptor skip their recording
            // work entirely.
            return false;
        }

        @Override
        public void saveToDisk() {
        }

        @Override
        public void clear() {
        }

        @Override
        public void logEvent(Object event) {
        }
    };

    /**
     * volatile lets getInstance() read without locking and still see the logger that init
     * published.
     */
    private static volatile PerformanceLogger sInstance = NO_OP;

    private PerformanceLoggerProvider() {
    }

    public static synchronized void init(Context context, Debuggability debuggability) {
        // The NO_OP check makes a second init call keep the first real logger instead of replacing
        // it and losing its records.
        if (sInstance == NO_OP && debuggability.isDebugBuild()) {
            sInstance = new RealPerformanceLogger(context);
        }
    }

    public static PerformanceLogger getInstance() {
        return sInstance;
    }
}
