package com.amazon.mShop.trendingsearches.metrics;

import android.content.Context;

import com.amazon.mShop.trendingsearches.TSUtils;

/**
 * Returns the appropriate Logger instance.
 */
public class MetricsHandler {

    private TSLogger metricsLogger;

    private static MetricsHandler instance = null;

    /**
     * Lazily creates the single shared handler on first call, so every caller shares one logger.
     */
    public static MetricsHandler getInstance() {
        if (instance == null) {
            instance = new MetricsHandler();
        }
        return instance;
    }

    private MetricsHandler() {}

    /**
     * Used to create a Logger prior to usage via a getter
     */
    public void createLogger(Context context) {
        if (TSUtils.shouldLogMetrics()) {
            // Keeps an existing logger of the right type, so repeated calls don't discard timers
            // already running in it.
            if (metricsLogger == null || !(metricsLogger instanceof TSMetricsLogger)) {
                metricsLogger = new TSMetricsLogger(context);
            }
        } else {
            if (metricsLogger == null || !(metricsLogger instanceof NullTSLogger)) {
                metricsLogger = new NullTSLogger();
            }
        }
    }

    /**
     * Used to return the created Logger, falling back to a NullTSLogger if none has been created.
     */
    public TSLogger getLogger() {
        // Falls back to a no-op logger so callers never get null; a later createLogger can still
        // swap it.
        if (metricsLogger == null) {
            metricsLogger = new NullTSLogger();
        }
        return metricsLogger;
    }

    /**
     * API methods offering meaningful names to use Trending Searches specific event names
     */
    public void featureRequested() {
        // Each call re-reads the current logger, so it follows any later createLogger swap.
        getLogger().featureRequested();
    }

    public void requestStarted() {
        getLogger().requestStarted();
    }

    public void requestCompleted() {
        getLogger().requestCompleted();
    }

    public void featureReady() {
        getLogger().featureReady();
    }

    public void requestFailed(String errorMessage) {
        getLogger().requestFailed(errorMessage);
    }
}
