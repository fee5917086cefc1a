package com.amazon.mShop.searchsuggestions.dex.prime.utils;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.platform.Platform;

/**
 * Counters and timers of the dex prime suggestion templates, recorded through the app's metrics
 * factory under one program, with the calling class as the source.
 */
public final class MetricUtils {

    private static final String PROGRAM_NAME = "ISSDexPrimeTemplateAndroid";

    /**
     * The events that the dex prime templates count or time.
     */
    public enum DexPrimeMetric {
        ON_START_SEARCH_CALLED,
        INFLATE_WIDGET_VIEW_LATENCY,
        EXCEPTION_IN_INFLATE_WIDGET_VIEW,
        SEARCH_TERM_NULL,
        INVALID_WIDGET_DATA
    }

    private MetricUtils() {
    }

    private static MetricsFactory getMetricsFactory() {
        try {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            final MetricsFactory factory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
            return factory != null ? factory : AndroidMetricsFactoryImpl.getInstance(context);
        } catch (Exception e) {
            return new NullMetricsFactory();
        }
    }

    /**
     * @return a new event of the dex prime program whose source is the given class
     */
    public static MetricEvent createMetricEvent(final Class<?> source) {
        return getMetricsFactory().createMetricEvent(PROGRAM_NAME, source.getSimpleName());
    }

    public static void startMetricTimer(final MetricEvent event, final DexPrimeMetric metric) {
        if (event != null) {
            event.startTimer(metric.name());
        }
    }

    /**
     * Stops the timer that startMetricTimer started and records the event; a null event (its
     * creation failed) records nothing.
     */
    public static void stopMetricTimer(final MetricEvent event, final DexPrimeMetric metric) {
        if (event != null) {
            event.stopTimer(metric.name());
            getMetricsFactory().record(event);
        }
    }

    /**
     * Records one count of the metric, with the given class as the source.
     */
    public static void addMetricCounter(final Class<?> source, final DexPrimeMetric metric) {
        final MetricsFactory factory = getMetricsFactory();
        final MetricEvent event = factory.createMetricEvent(PROGRAM_NAME, source.getSimpleName());
        if (event != null) {
            event.addCounter(metric.name(), 1);
            factory.record(event);
        }
    }
}
