/*
 * Sends count and timer metrics to a MetricsFactory, creating one new concurrent event per report
 * under the program name given at construction and the fixed source name. Counts and one-shot
 * timings are recorded at once. A started timer keeps its event in a map keyed by timer name until
 * reportTimerStopped records it or removeTimer drops it, so a timer must be started before it is
 * stopped. Each recording goes through recordEvent, which logs failures instead of throwing.
 */
package com.amazon.alexamediaplayer.metrics;

import android.util.Log;

import com.amazon.alexamediaplayer.util.AMPLogger;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Implementation of {@link IMetricsReporter} that uses a {@link MetricsFactory} to report metrics.  Note that every
 * {@link MetricsFactoryReporter#reportCount(String, double)} call creates a new event.
 */
public class MetricsFactoryReporter implements IMetricsReporter {
    private static final String TAG = AMPLogger.tagForClass(MetricsFactoryReporter.class);

    static final String SOURCE_NAME = "AMP";

    private final MetricsFactory mMetricsFactory;
    private final String mProgramName;
    private final Priority mPriority;
    private final Channel mChannel;
    /**
     * Holds one open event per running timer; the public constructor supplies a concurrent map,
     * and the package-private one lets callers inject their own.
     */
    private Map<String, MetricEvent> mTimerMap;

    public MetricsFactoryReporter(final MetricsFactory metricsFactory,
                                  final String programName,
                                  final Priority priority,
                                  final Channel channel) {
        this(metricsFactory, programName, priority, channel, Maps.<String, MetricEvent>newConcurrentMap());
    }

    MetricsFactoryReporter(final MetricsFactory metricsFactory,
                           final String programName,
                           final Priority priority,
                           final Channel channel,
                           final Map<String, MetricEvent> timerMap) {
        this.mMetricsFactory = metricsFactory;
        this.mProgramName = programName;
        this.mPriority = priority;
        this.mChannel = channel;
        this.mTimerMap = timerMap;
    }

    @Override
    public void reportOccurrence(final String metric) {
        reportCount(metric, 1);
    }

    @Override
    public void reportCount(final String metric, double count) {
        // A null event is logged with a stack trace and the count is dropped rather than failing
        // the caller.
        final MetricEvent metricEvent = createMetricEvent();

        if (metricEvent == null) {
            Log.w(TAG, "null metric encountered",
                    new IllegalStateException("null metric encountered"));
        } else {
            metricEvent.incrementCounter(metric, count);
            recordEvent(metricEvent);
        }
    }

    @Override
    public synchronized void reportTimerEvent(final String timer, final long valueInMillis) {
        MetricEvent metricEvent = createMetricEvent();
        metricEvent.addTimer(timer, valueInMillis);
        recordEvent(metricEvent);
    }

    @Override
    public synchronized void reportTimerStarted(final String timer) {
        // A second start while the timer is running keeps the first event and its start time, so
        // the measured span runs from the earliest start.
        if (timerRunning(timer)) {
            Log.i(TAG, "timer started but was already running: " + timer);
        } else {
            Log.d(TAG, "starting timer: " + timer);
            MetricEvent metricEvent = createMetricEvent();
            mTimerMap.put(timer, metricEvent);
            metricEvent.startTimer(timer);
        }
    }

    @Override
    public synchronized void reportTimerStopped(final String timer) {
        MetricEvent metricEvent = mTimerMap.get(timer);

        // Stopping a timer that was never started, or was already stopped or removed, only logs a
        // warning.
        if (metricEvent == null) {
            Log.w(TAG, "requested timer metric isn't running, so no timer to stop: " + timer);
        } else {
            Log.d(TAG, "stopping timer: " + timer);
            metricEvent.stopTimer(timer);
            // Removing the entry lets the same timer name be started again as a fresh event.
            mTimerMap.remove(timer);
            recordEvent(metricEvent);
        }
    }

    @Override
    public synchronized void removeTimer(final String timer) {
        if (timerRunning(timer)) {
            Log.d(TAG, "removing timer: " + timer);
            // Drops the running timer without stopping or recording it, so nothing is reported for
            // this span.
            mTimerMap.remove(timer);
        }
    }

    private synchronized boolean timerRunning(final String metric) {
        return mTimerMap.containsKey(metric);
    }

    /**
     * Records the event, logging any failure instead of throwing.
     *
     * @param metricEvent the event to record
     */
    private void recordEvent(final MetricEvent metricEvent) {
        try {
            mMetricsFactory.record(metricEvent, mPriority, mChannel);
        } catch (Throwable t) {
            Log.e(TAG, "Error logging event: ", t);
        }
    }

    /**
     * @return a new concurrent metric event for this program
     */
    private MetricEvent createMetricEvent() {
        return mMetricsFactory.createConcurrentMetricEvent(mProgramName, SOURCE_NAME);
    }
}
