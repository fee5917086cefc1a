/*
 * Holds one process-wide A9VSMetricsLogger. init must run first: it initialises A9VSMetricsHelper
 * with a new MetricsProvider and takes its logger. Until then, getInstance returns null. The start
 * and end capture calls go straight to that logger.
 */
package com.amazon.vsearch.util;

import android.content.Context;

import com.a9.metrics.A9VSMetricsLogger;
import com.amazon.vsearch.metrics.MetricsProvider;
import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;

class MetricsCaptureHelper {
    private static final String TAG = MetricsCaptureHelper.class.getSimpleName();
    private static MetricsCaptureHelper INSTANCE = null;

    private A9VSMetricsLogger mMetricsLogger;

    private MetricsCaptureHelper(Context context) {
        A9VSMetricsHelper.init(context, new MetricsProvider());
        mMetricsLogger = A9VSMetricsHelper.getMetricsLogger();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; context arguments after
     * the first are ignored.
     */
    public static synchronized MetricsCaptureHelper init(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MetricsCaptureHelper(context);
        }
        return INSTANCE;
    }

    public static synchronized MetricsCaptureHelper getInstance() {
        return INSTANCE;
    }

    public void startCapture() {
        mMetricsLogger.startCapture();
    }

    /**
     * Returns the logger's result unchanged.
     */
    public boolean endCapture() {
        return mMetricsLogger.endCapture();
    }
}
