package com.amazon.mls.config.internal.core.logcat;

import android.util.Log;

/**
 * Levels of the library's own log messages, with their logcat priorities.
 */
public enum LogLevel {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int mPriority;

    LogLevel(final int priority) {
        mPriority = priority;
    }

    int getPriority() {
        return mPriority;
    }
}
