package com.amazon.internationalization.service.localization.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.internationalization.service.localization.utils.Args;

/**
 * Records the outcomes and timings of one localization service call as device metrics, under the
 * source "&lt;method&gt;:&lt;marketplace obfuscated id&gt;".
 */
public class DCMMetricsRecorder {
    static final String PROGRAM_NAME = "LocalizationService:Android";

    /**
     * Gives the marketplace current when a metric is recorded.
     */
    public interface MarketplaceIdProvider {
        String getMarketplaceId();
    }

    private final MetricsFactory mMetricsFactory;
    private final MarketplaceIdProvider mMarketplaceIdProvider;
    private final String mMethodName;

    public DCMMetricsRecorder(final MetricsFactory metricsFactory, final MarketplaceIdProvider marketplaceIdProvider,
                              final String methodName) {
        Args.checkArgumentNotNull(metricsFactory, "metricsFactory cannot be null");
        Args.checkArgumentNotNull(marketplaceIdProvider, "marketplaceIdProvider cannot be null");
        Args.checkArgumentNotNull(methodName, "methodName cannot be null");
        mMetricsFactory = metricsFactory;
        mMarketplaceIdProvider = marketplaceIdProvider;
        mMethodName = methodName;
    }

    /**
     * Records a count of one for the outcome.
     */
    public void record(final String outcome) {
        final MetricEvent event = createEvent();
        event.addCounter(outcome, 1);
        mMetricsFactory.record(event);
    }

    /**
     * @return an event whose timer of the given name is running
     */
    public MetricEvent startTimer(final String timerName) {
        final MetricEvent event = createEvent();
        event.startTimer(timerName);
        return event;
    }

    /**
     * Stops the event's timer and records the event.
     */
    public void stopTimer(final MetricEvent event, final String timerName) {
        event.stopTimer(timerName);
        mMetricsFactory.record(event);
    }

    private MetricEvent createEvent() {
        return mMetricsFactory.createMetricEvent(PROGRAM_NAME, mMethodName + ":" + mMarketplaceIdProvider.getMarketplaceId());
    }
}
