/*
 * Logs a single event, TimeOutDisplayed on page DialogError, through the shared metrics helper.
 * The logger is a lazily created singleton, and because getInstance is synchronized, concurrent
 * first calls still create only one instance.
 */
package com.amazon.vsearch.modes.metrics.productsearch;

import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;

/**
 * Logs the error dialogs of product search (page DialogError).
 */
public class DialogErrorMetricsLogger {

    private static final String PAGE_DIALOG_ERROR = "DialogError";
    private static final String ACTION_TIMEOUT_DISPLAYED = "TimeOutDisplayed";

    private static DialogErrorMetricsLogger sInstance;

    public static synchronized DialogErrorMetricsLogger getInstance() {
        if (sInstance == null) {
            sInstance = new DialogErrorMetricsLogger();
        }
        return sInstance;
    }

    public void logTimeOutDisplayed() {
        A9VSMetricsHelper helper = A9VSMetricsHelper.getInstance();
        helper.logMetric(helper.getA9VSMetricEvent(ACTION_TIMEOUT_DISPLAYED, PAGE_DIALOG_ERROR, false));
    }
}
