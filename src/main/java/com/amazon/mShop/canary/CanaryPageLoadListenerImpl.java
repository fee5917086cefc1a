/*
 * Routes page events for one experiment to per-source CanaryPageLoadEvent objects, kept in a map
 * keyed by page source. onPageStarted creates and registers a new event, and later calls look it
 * up by source. Events for an unknown source are dropped, except errors, which are counted under a
 * general resource-failure metric. Loading the experiment's own source records today as an
 * execution day in the store.
 */
package com.amazon.mShop.canary;

import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.canary.config.CanaryExperiment;
import com.amazon.mShop.canary.metrics.CanaryMetricsReporter;
import com.amazon.mShop.canary.metrics.CanaryPMETMetricsHelper;
import com.amazon.mShop.canary.store.CanaryStore;
import com.amazon.mShop.util.DebugUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens for page loading events and reports these events to canary tool using metrics recorder.
 */
class CanaryPageLoadListenerImpl implements CanaryPageLoadListener {
    private static final String TAG = CanaryPageLoadListenerImpl.class.getSimpleName();
    private CanaryExperiment mCanaryExperiment;
    private CanaryMetricsReporter mCanaryMetricsReporter;
    private CanaryStore mCanaryStore;

    /**
     * Entries are never removed; starting the same source again replaces its earlier event, and a
     * null source works as a key because HashMap allows it.
     */
    private Map<String, CanaryPageLoadEvent> mCanaryPageLoadEvents;

    CanaryPageLoadListenerImpl(CanaryExperiment canaryExperiment,
                               CanaryMetricsReporter canaryMetricsReporter,
                               CanaryStore canaryStore) {
        mCanaryPageLoadEvents = new HashMap<>();
        this.mCanaryExperiment = canaryExperiment;
        this.mCanaryMetricsReporter = canaryMetricsReporter;
        this.mCanaryStore = canaryStore;
    }

    @Override
    public void onPageStarted(String pageSource) {
        CanaryPageLoadEvent canaryPageLoadEvent =
            new CanaryPageLoadEvent(mCanaryExperiment, mCanaryMetricsReporter);
        // Registered before the start is forwarded, so any callback looked up by this source
        // afterwards finds the new event.
        mCanaryPageLoadEvents.put(pageSource, canaryPageLoadEvent);
        canaryPageLoadEvent.onPageStarted(pageSource);
        DebugUtil.Log.d(TAG, "onPageStarted, pageSource: " + pageSource +
            ", keys: " + mCanaryPageLoadEvents.keySet().toString());
    }

    @Override
    public void onPageLoaded(String pageSource) {
        // Null when onPageStarted was never called for this source; then nothing is timed or
        // reported for it.
        CanaryPageLoadEvent canaryPageLoadEvent = mCanaryPageLoadEvents.get(pageSource);
        if (canaryPageLoadEvent != null) {
            canaryPageLoadEvent.onPageLoaded(pageSource);
        }

        // update execution day for the experiment
        if (pageSource != null && pageSource.equals(mCanaryExperiment.getSource())) {
            // Runs whether or not an event was found, since it depends only on the source matching
            // the experiment's source; loads of other sources never mark the day.
            mCanaryStore.setExecutionDayAsToday(mCanaryExperiment.getId());
        }
    }

    @Override
    public void onPageError(String pageSource, String errorDescription) {
        CanaryPageLoadEvent canaryPageLoadEvent = mCanaryPageLoadEvents.get(pageSource);
        if (canaryPageLoadEvent != null) {
            // The tracked event logs the failure under its experiment id rather than the general
            // resource-failure counter.
            canaryPageLoadEvent.onPageError(pageSource, errorDescription);
        } else {
            // No event tracked for this source, so the failure is counted by its description.
            CanaryPMETMetricsHelper.logCounterMetric(
                "PAGE_RESOURCE_LOAD_FAIL", errorDescription);
        }
    }

    @Override
    public void logMetrics(String pageSource, String metricsKey, Object metricsValue) {
        // Metrics for a source with no started event are silently discarded.
        CanaryPageLoadEvent canaryPageLoadEvent = mCanaryPageLoadEvents.get(pageSource);
        if (canaryPageLoadEvent != null) {
            canaryPageLoadEvent.logMetrics(pageSource, metricsKey, metricsValue);
        }
    }

    @Override
    public void onAllMetricsRecorded(String pageSource) {
        // Reporting happens only through an existing event, so a source that was never started
        // sends nothing to the metrics reporter.
        CanaryPageLoadEvent canaryPageLoadEvent = mCanaryPageLoadEvents.get(pageSource);
        if (canaryPageLoadEvent != null) {
            canaryPageLoadEvent.onAllMetricsRecorded(pageSource);
        }
    }
}
