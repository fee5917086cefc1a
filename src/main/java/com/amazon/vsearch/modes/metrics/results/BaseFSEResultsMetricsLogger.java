package com.amazon.vsearch.modes.metrics.results;

import com.amazon.vsearch.modes.metrics.A9VSMetricsHelper;
import com.amazon.vsearch.modes.metrics.ModesMetricsWrapper;

/**
 * Logs what the user does with the results of a flow-state-engine mode, on the current mode's
 * page.
 */
public class BaseFSEResultsMetricsLogger {

    private static final String ACTION_RESULTS_SELECTED = "ResultsSelected";

    private static BaseFSEResultsMetricsLogger sInstance;

    public static synchronized BaseFSEResultsMetricsLogger getInstance() {
        if (sInstance == null) {
            sInstance = new BaseFSEResultsMetricsLogger();
        }
        return sInstance;
    }

    public void logResultsSelected() {
        A9VSMetricsHelper helper = A9VSMetricsHelper.getInstance();
        helper.logMetric(helper.getA9VSMetricEvent(ACTION_RESULTS_SELECTED,
                ModesMetricsWrapper.getsCurrentModeMetricsKey(), false));
    }
}
