/*
 * Builds in-memory metrics that collect counters, error messages and timings, and turns each one
 * into a single metric event when it is recorded. Nothing reaches the metrics client until
 * recordMobileWeblabMetric runs, and only if ApplicationContextHolder has a context by then. A
 * metric can be filled from several threads, because each of its methods locks the metric itself.
 */
package com.amazon.weblab.mobile.metrics;

import android.content.Context;
import android.os.SystemClock;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates weblab client metrics and records them through the metrics client, as events of the
 * "MobileWeblabAndroidClient" program whose source is the client identifier.
 */
public final class MobileWeblabMetricsUtil {
    static final String PROGRAM = "MobileWeblabAndroidClient";

    private MobileWeblabMetricsUtil() {
    }

    public static IMobileWeblabMetric createMobileWeblabMetric(String clientIdentifier) {
        return new Metric(clientIdentifier);
    }

    /**
     * Records the metric. Nothing is recorded before a client has set the application context.
     */
    public static void recordMobileWeblabMetric(IMobileWeblabMetric metric) {
        Context context = ApplicationContextHolder.getApplicationContext();
        // A metric built by another IMobileWeblabMetric implementation is skipped without error.
        if (context == null || !(metric instanceof Metric)) {
            return;
        }
        MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(context);
        factory.record(((Metric) metric).toEvent(factory));
    }

    static final class Metric implements IMobileWeblabMetric {
        private final String mSource;
        /**
         * Insertion-ordered, so the event lists entries in the order they were first logged.
         */
        private final Map<String, Integer> mCounters = new LinkedHashMap<String, Integer>();
        private final Map<String, String> mErrors = new LinkedHashMap<String, String>();
        /**
         * Open timers are kept apart and never reach the event; only stopped timers move into
         * mTimers.
         */
        private final Map<String, Long> mStartedTimers = new HashMap<String, Long>();
        private final Map<String, Long> mTimers = new LinkedHashMap<String, Long>();

        Metric(String source) {
            // A null client identifier becomes an empty source.
            mSource = source == null ? "" : source;
        }

        @Override
        public synchronized void log(String name) {
            Integer count = mCounters.get(name);
            // Logging the same name three times leaves its count at 3.
            mCounters.put(name, count == null ? 1 : count + 1);
        }

        @Override
        public synchronized void logError(String name, String message) {
            // A repeated error adds to the count but keeps only the latest message.
            log(name);
            mErrors.put(name, message == null ? "" : message);
        }

        @Override
        public synchronized void startTimer(String name) {
            // Starting a timer again overwrites its start time; elapsedRealtime is unaffected by
            // wall-clock changes.
            mStartedTimers.put(name, SystemClock.elapsedRealtime());
        }

        @Override
        public synchronized void stopTimer(String name) {
            // Stopping an unstarted or already stopped timer does nothing. A start at 1000 ms and
            // a stop at 1250 ms record 250, replacing any earlier value for that name.
            Long start = mStartedTimers.remove(name);
            if (start != null) {
                mTimers.put(name, SystemClock.elapsedRealtime() - start);
            }
        }

        @Override
        public synchronized void removeTimer(String name) {
            mStartedTimers.remove(name);
        }

        synchronized MetricEvent toEvent(MetricsFactory factory) {
            // Counters go in first, then error strings, then timers.
            MetricEvent event = factory.createMetricEvent(PROGRAM, mSource);
            for (Map.Entry<String, Integer> counter : mCounters.entrySet()) {
                event.addCounter(counter.getKey(), counter.getValue());
            }
            for (Map.Entry<String, String> error : mErrors.entrySet()) {
                event.addString(error.getKey(), error.getValue());
            }
            for (Map.Entry<String, Long> timer : mTimers.entrySet()) {
                event.addTimer(timer.getKey(), timer.getValue());
            }
            return event;
        }
    }
}
