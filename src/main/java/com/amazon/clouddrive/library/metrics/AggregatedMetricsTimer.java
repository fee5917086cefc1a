/*
 * Adds up elapsed wall-clock time across start/stop pairs for one named timer. On
 * recordAggregatedTimings it files the total and the pair count as one metric event, then resets.
 * Every method that changes state is synchronized on the instance.
 */
package com.amazon.clouddrive.library.metrics;

import com.amazon.client.metrics.MetricEvent;

/**
 * Adds up the timings of one named timer of an event; recordAggregatedTimings files the total and
 * the count, then starts over.
 */
public class AggregatedMetricsTimer {
    private final MetricsEvent mEvent;
    private final String mName;
    /**
     * -1 means not running; a stop without a start adds nothing.
     */
    private long mStartMs = -1;
    private long mTotalMs;
    private int mCount;

    public AggregatedMetricsTimer(final MetricsEvent event, final String name) {
        mEvent = event;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public synchronized void start() {
        // A second start before stop overwrites the earlier start time.
        mStartMs = System.currentTimeMillis();
    }

    public synchronized void stop() {
        if (mStartMs >= 0) {
            // A start at 1000 ms and a stop at 1250 ms add 250 to the total and 1 to the count.
            mTotalMs += System.currentTimeMillis() - mStartMs;
            mCount++;
            mStartMs = -1;
        }
    }

    public synchronized void recordAggregatedTimings() {
        // With no completed intervals, nothing is recorded.
        if (mCount == 0) {
            return;
        }
        final AggregatedMetricsCollector collector = AggregatedMetricsCollector.getInstance();
        final MetricEvent metric = collector.createMetricEvent(mEvent);
        metric.addTimer(mName, mTotalMs);
        // The counter's name is the timer's name plus "Count", e.g. "UploadCount" for a timer
        // named "Upload".
        metric.addCounter(mName + "Count", mCount);
        collector.mFactory.record(metric);
        mTotalMs = 0;
        mCount = 0;
    }
}
