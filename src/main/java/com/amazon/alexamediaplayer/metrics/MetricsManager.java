/*
 * Passes each record call to the reporters in list order, handing them the metric's key string
 * rather than the metric, so reporters see only keys. The reporter list is copied at construction,
 * so later changes to the caller's list do not reach this manager.
 */
package com.amazon.alexamediaplayer.metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every metric, by its key, to each of its reporters; with no reporters it records nothing.
 */
class MetricsManager implements IMetricsManager {

    private final List<IMetricsReporter> mReporters;

    MetricsManager() {
        this(new ArrayList<IMetricsReporter>());
    }

    MetricsManager(List<IMetricsReporter> reporters) {
        mReporters = new ArrayList<>(reporters);
    }

    @Override
    public void recordOccurrence(Metric metric) {
        // If a reporter throws, the loop ends there, and the reporters after it never get the
        // metric.
        for (IMetricsReporter reporter : mReporters) {
            reporter.reportOccurrence(metric.getKey());
        }
    }

    @Override
    public void recordCount(Metric metric, double count) {
        for (IMetricsReporter reporter : mReporters) {
            reporter.reportCount(metric.getKey(), count);
        }
    }

    @Override
    public void recordTimerEvent(Metric metric, long valueInMillis) {
        for (IMetricsReporter reporter : mReporters) {
            reporter.reportTimerEvent(metric.getKey(), valueInMillis);
        }
    }

    @Override
    public void startTimer(Metric metric) {
        for (IMetricsReporter reporter : mReporters) {
            reporter.reportTimerStarted(metric.getKey());
        }
    }

    @Override
    public void stopTimer(Metric metric) {
        for (IMetricsReporter reporter : mReporters) {
            reporter.reportTimerStopped(metric.getKey());
        }
    }

    @Override
    public void removeTimer(Metric metric) {
        for (IMetricsReporter reporter : mReporters) {
            reporter.removeTimer(metric.getKey());
        }
    }

    /**
     * removeTimer runs for every reporter before startTimer runs for any, so all reporters drop
     * the timer before any of them starts it again.
     */
    @Override
    public void cancelAndRestartTimer(Metric metric) {
        removeTimer(metric);
        startTimer(metric);
    }
}
