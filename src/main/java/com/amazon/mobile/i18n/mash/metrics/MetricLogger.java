package com.amazon.mobile.i18n.mash.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.google.common.base.Preconditions;

/**
 * Counts the i18n web pages' metrics, one event per metric, with the marketplace it was counted in
 * as the event's source.
 */
public class MetricLogger {
    static final String PROGRAM = "I18nSMASHAndroidPlugin";

    /**
     * The marketplace that the metrics are counted in, read for each metric.
     */
    public interface MarketplaceIdProvider {
        String getMarketplaceId();
    }

    private final MetricsFactory mMetricsFactory;
    private final MarketplaceIdProvider mMarketplaceIdProvider;

    public MetricLogger(final MetricsFactory metricsFactory, final MarketplaceIdProvider marketplaceIdProvider) {
        Preconditions.checkArgument(metricsFactory != null);
        Preconditions.checkArgument(marketplaceIdProvider != null);
        mMetricsFactory = metricsFactory;
        mMarketplaceIdProvider = marketplaceIdProvider;
    }

    public void record(final String metricName) {
        final MetricEvent event = mMetricsFactory.createMetricEvent(PROGRAM, mMarketplaceIdProvider.getMarketplaceId());
        event.incrementCounter(metricName, 1.0);
        mMetricsFactory.record(event);
    }
}
