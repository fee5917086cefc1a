/*
 * Stand-in for the Fire OS trace profiler ("trapz", com.amazon.android.trapz), which no registry serves: there is
 * no device tracer here, so a logger writes its marks to the log when logging is enabled.
 */
package com.amazon.android.trapz;

public final class TLoggerFactory {

    private TLoggerFactory() {
    }

    public static TLogger getLogger(final String component) {
        return new TLogger(component);
    }
}
