/*
 * Times one page load and collects its metrics in a CanaryTestEvent that is handed to the reporter
 * at the end. The calls are expected in order: onPageStarted creates the event and stamps the
 * start time and experiment details, and onPageLoaded computes the load time and logs timer and
 * success metrics. logMetrics then adds key/value pairs, and onAllMetricsRecorded reports the
 * event. onPageError only logs a counter.
 */
package com.amazon.mShop.canary;

import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.canary.config.CanaryExperiment;
import com.amazon.mShop.canary.metrics.CanaryMetricsReporter;
import com.amazon.mShop.canary.metrics.CanaryPMETMetricsHelper;
import com.amazon.mShop.util.DebugUtil;

import mshop.fast.CanaryTestEvent;

/**
 * Listens for page loading for a single canary test. For a single canary test feature, we should
 * have a separate instance of this class, so that the events for different page can be tracked.
 * Responsible for metrics recording for a single canary source run.
 */
class CanaryPageLoadEvent implements CanaryPageLoadListener {
    private static final String TAG = CanaryPageLoadEvent.class.getSimpleName();
    private CanaryExperiment mCanaryExperiment;
    private CanaryMetricsReporter mCanaryMetricsReporter;
    /**
     * Stays zero until onPageStarted runs; onPageLoaded treats zero as meaning the start was never
     * seen.
     */
    private long mStartTimeMillis;
    private long mPageLoadTimeMillis;
    private CanaryTestEvent mCanaryTestEvent;

    CanaryPageLoadEvent(CanaryExperiment canaryExperiment,
        CanaryMetricsReporter canaryMetricsReporter) {
        mCanaryExperiment = canaryExperiment;
        mCanaryMetricsReporter = canaryMetricsReporter;
    }

    @Override
    public void onPageStarted(String pageSource) {
        // A second onPageStarted resets the start time and replaces the event, which drops any
        // metrics collected before.
        mStartTimeMillis = System.currentTimeMillis();
        mCanaryTestEvent = new CanaryTestEvent();
        mCanaryTestEvent.setPageSource(pageSource);
        mCanaryTestEvent.setExperimentId(mCanaryExperiment.getId());
        mCanaryTestEvent.setExperimentPlatform(mCanaryExperiment.getPlatform());
        mCanaryTestEvent.setExperimentPlatformVersion(mCanaryExperiment.getCurrentPlatformVersion());
    }

    @Override
    public void onPageLoaded(String pageSource) {
        // A missing start is only counted; the code then goes on to compute and record the load
        // time anyway.
        if (mStartTimeMillis == 0) {
            // onPageStarted should be invoked first, before onPageLoaded
            CanaryPMETMetricsHelper.logCounterMetric("ON_PAGE_STARTED_NOT_CALLED",
                mCanaryExperiment.getId());
        }
        // Elapsed wall-clock time since onPageStarted, e.g. started at 1000 and loaded at 1350
        // gives 350 ms, which goes to both the timer metric and the test event.
        mPageLoadTimeMillis = System.currentTimeMillis() - mStartTimeMillis;
        DebugUtil.Log.d(TAG, "onPageLoaded " + mCanaryExperiment.getId()
            + ", Load time: " + mPageLoadTimeMillis);
        CanaryPMETMetricsHelper.logTimerMetric("PAGE_LOAD_TIME",
            mCanaryExperiment.getId(), mPageLoadTimeMillis);
        CanaryPMETMetricsHelper.logCounterMetric("PAGE_LOAD_SUCCESS",
            mCanaryExperiment.getId());
        mCanaryTestEvent.setPageLoadTimeMs(mPageLoadTimeMillis);
    }

    @Override
    public void onPageError(String pageSource, String errorDescription) {
        // The description is appended directly to the metric name, so each distinct description is
        // its own counter, e.g. "timeout" logs "PAGE_LOAD_FAILtimeout".
        CanaryPMETMetricsHelper.logCounterMetric(
            "PAGE_LOAD_FAIL" + errorDescription, mCanaryExperiment.getId());
    }

    @Override
    public void logMetrics(String pageSource, String key, Object value) {
        mCanaryTestEvent.put(key, value);
    }

    @Override
    public void onAllMetricsRecorded(String pageSource) {
        mCanaryMetricsReporter.reportCanaryTestEvent(mCanaryTestEvent);
    }
}
