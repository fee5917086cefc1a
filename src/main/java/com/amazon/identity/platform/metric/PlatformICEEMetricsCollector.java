package com.amazon.identity.platform.metric;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.dcp.metrics.MetricsCollector;

/**
 * This class is used to collect metrics through DCP. It is simply taking the
 * metric collectors and forwarding it to the original MetricsCollector.
 */
public class PlatformICEEMetricsCollector implements PlatformMetricsCollector {
    private static final String TAG = PlatformICEEMetricsCollector.class.getName();
    private final ICEEMetricsCollector mInternalMetricsCollector;

    public PlatformICEEMetricsCollector(final Context context) {
        this.mInternalMetricsCollector = new ICEEMetricsCollector(context);
    }

    @Override
    public final void incrementMetricCounter(
            final PlatformMetricIdentifier metricIdentifier,
            final String... counters) {
        // The identifier must wrap a non-null DCP MetricIdentifier, because its domain and
        // component are read when the event is built.
        this.mInternalMetricsCollector.incrementMetricCounter(metricIdentifier.getMetricIdentifier(), counters);
    }

    @Override
    public final MetricsCollector getMetricsCollector() {
        // Exposes the inner collector so callers can reach the full DCP MetricsCollector
        // interface, including timers.
        return this.mInternalMetricsCollector;
    }

    /**
     * Each call builds and records its own MetricEvent through the Android metrics factory.
     */
    public static final class ICEEMetricsCollector
        implements
            MetricsCollector {
        private static final String TAG = ICEEMetricsCollector.class.getName();

        private final MetricsFactory mMetricsFactory;

        private final SharedPreferences mSharedPrefs;

        /**
         * Creates new DCP metrics collector with a given context.
         * In most cases it is better to make singleton out of this collector.
         * Context needed for the durable timers
         *
         * @param context context of the application. Could be either application context
         * or activity context.
         */
        public ICEEMetricsCollector(final Context context) {
            this.mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            this.mSharedPrefs = context.getSharedPreferences(
                    "icee_durable_timers",
                    Context.MODE_PRIVATE);
        }

        public final void incrementMetricCounter(final MetricIdentifier metricIdentifier,
                                           final String... counters) {
            final MetricEvent metricEvent = convertMetricIdentifierToEvent(metricIdentifier);
            // An empty counters array still records an event that has no counters.
            for (final String counter : counters) {
                // Increment each counter by 1.
                metricEvent.incrementCounter(counter, 1.0);
            }
            // All counters from one call land in this single recorded event.
            mMetricsFactory.record(metricEvent);
        }

        @Override
        public final void recordMetricTimerEvent(final MetricIdentifier metricIdentifier,
                                           final String timerName,
                                           final long elapsedTimeInMilliSeconds) {
            final MetricEvent metricEvent = convertMetricIdentifierToEvent(metricIdentifier);
            // Each timer call records a separate event holding just this one timer.
            metricEvent.addTimer(timerName, elapsedTimeInMilliSeconds);
            mMetricsFactory.record(metricEvent);
        }

        /**
         * The first argument joins domain and component with "_". For example, domain "auth" and
         * component "login" give "auth_login". The metric name is passed as the second argument.
         */
        private MetricEvent convertMetricIdentifierToEvent(final MetricIdentifier metricIdentifier) {
            return mMetricsFactory
                    .createMetricEvent(
                                       metricIdentifier.getDomain() + "_"
                                               + metricIdentifier.getComponent(),
                                       metricIdentifier.getName());
        }
    }
}
