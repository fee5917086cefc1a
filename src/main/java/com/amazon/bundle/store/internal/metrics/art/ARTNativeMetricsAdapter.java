package com.amazon.bundle.store.internal.metrics.art;

import com.amazon.bundle.store.metrics.ABSMetricsCollector;
import com.amazon.bundle.store.metrics.ABSMetricsEvent;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

/**
 * Reports the bundle store's events to the app's metrics collector; without a collector they are
 * dropped.
 */
public final class ARTNativeMetricsAdapter implements ABSMetricsReporter {

    private final ABSMetricsCollector collector;

    public ARTNativeMetricsAdapter(ABSMetricsCollector collector) {
        this.collector = collector;
    }

    @Override
    public void recordEvent(ABSMetricsEvent metricsEvent) {
        if (collector != null) {
            collector.recordEvent(metricsEvent);
        }
    }
}
