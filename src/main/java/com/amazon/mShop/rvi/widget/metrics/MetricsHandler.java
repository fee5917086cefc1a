/*
 * Holds a single, lazily created RVILogger for the whole app. createLogger switches between
 * RVIMetricsLogger and NullRVILogger according to RVIUtils.shouldLogMetrics, and keeps the
 * existing logger when it is already of the right kind. pluginError and productClicked delegate to
 * getLogger, which falls back to a no-op logger when createLogger was never called.
 */
package com.amazon.mShop.rvi.widget.metrics;

import android.content.Context;

import com.amazon.mShop.rvi.widget.RVIUtils;

public class MetricsHandler {

    private static MetricsHandler instance;
    private RVILogger metricsLogger;

    public static MetricsHandler getInstance() {
        if (instance == null) {
            instance = new MetricsHandler();
        }
        return instance;
    }

    public void createLogger(final Context context) {
        if (RVIUtils.shouldLogMetrics()) {
            // When an RVIMetricsLogger already exists, it is kept and the context of this later
            // call is not used.
            if (metricsLogger == null || (metricsLogger instanceof RVIMetricsLogger) == false) {
                metricsLogger = new RVIMetricsLogger(context);
            }
        } else {
            if (metricsLogger == null || (metricsLogger instanceof NullRVILogger) == false) {
                metricsLogger = new NullRVILogger();
            }
        }
    }

    private MetricsHandler() {
    }

    public RVILogger getLogger() {
        if (metricsLogger == null) {
            metricsLogger = new NullRVILogger();
        }
        return metricsLogger;
    }

    public void pluginError(final String errorCode, final String countSuffix) {
        getLogger().pluginError(errorCode, countSuffix);
    }

    public void productClicked(final int position) {
        getLogger().productClicked(position);
    }
}
