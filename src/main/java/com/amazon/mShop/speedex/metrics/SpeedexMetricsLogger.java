/*
 * Records one-off failure counters to the metrics service under a fixed program and source name.
 * The factory is created lazily on the first recordMetric call and cached in a static field, so
 * later calls reuse it.
 */
package com.amazon.mShop.speedex.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;

public class SpeedexMetricsLogger {
    /**
     * Metric program name for logging.
     */
    public static final String METRIC_PROGRAM_NAME = "DEX";

    /**
     * Metric source name for logging.
     */
    public static final String METRIC_SOURCE_NAME = "Packard";

    /**
     * Stays null until initialization succeeds, and recordMetric checks it before each use.
     */
    private static MetricsFactory metricsFactory;

    /**
     * Initialize metrics factory for logging.
     */
    private static void initMetricsFactory() {
        // Failures are logged and swallowed, leaving the factory null so the next recordMetric
        // call tries again instead of throwing.
        try {
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        } catch (Exception e) {
            DebugUtil.Log.e("Speedex-Metrics-init-error", "Error initializing metrics.");
        }
    }

    /**
     * Record a metric.
     * @param metric - the metric to count (SpeedexMetrics enum value)
     */
    public static void recordMetric(final SpeedexMetrics metric) {
        if (metricsFactory == null) {
            initMetricsFactory();
        }

        // Checked again because initialization may have failed; in that case the metric is
        // silently dropped.
        if (metricsFactory != null) {
            MetricEvent metricEvent = metricsFactory.createMetricEvent(METRIC_PROGRAM_NAME, METRIC_SOURCE_NAME);
            // Each call sends its own event with a count of 1.0, so three errors produce three
            // events rather than one event of 3.
            metricEvent.addCounter(metric.getMetricName(), 1.0);

            metricsFactory.record(metricEvent);
        }
    }
}
