/*
 * Implements MetricsRecorder by building one MetricEvent per call through the given
 * MetricsFactory, adding a single counter or timer, and recording it at once. Each event is
 * created under program "Appgrade" with a source made of platform and marketplace. Each also
 * carries the app version, build number and OS version strings from MetricMetaInfo.
 */
package com.amazon.mShop.appgrade.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;

public class DCMMetricsRecorder implements MetricsRecorder {

    private final CurrentMarketplaceName currentMarketplaceName;
    private final MetricsFactory metricsFactory;
    private final MetricMetaInfo metricMetaInfo;
    private static final String DEFAULT_PLATFORM = "Android";

    public DCMMetricsRecorder(final CurrentMarketplaceName currentMarketplaceName, final MetricsFactory metricsFactory, final MetricMetaInfo metricMetaInfo){
        this.currentMarketplaceName = currentMarketplaceName;
        this.metricsFactory = metricsFactory;
        this.metricMetaInfo = metricMetaInfo;
    }

    @Override
    public void recordCounter(final String metricName) {
        MetricEvent metricEvent = createMetricEvent(DEFAULT_PLATFORM);
        metricEvent.addCounter(metricName, 1);
        metricsFactory.record(metricEvent);
    }

    @Override
    public void recordTimer(String timerName, double timerValue) {
        MetricEvent metricEvent = createMetricEvent(DEFAULT_PLATFORM);
        metricEvent.addTimer(timerName, timerValue);
        metricsFactory.record(metricEvent);
    }

    @Override
    public void recordErrorCounter(final String metricName) {

        // Errors use the platform "Error:Android", so the source becomes "Error:Android/" plus the
        // designator. Each error also adds to an "ALL" counter, giving a total across metric
        // names.
        String errorSource = String.format("%s:%s", "Error", DEFAULT_PLATFORM);

        MetricEvent metricEvent = createMetricEvent(errorSource);
        metricEvent.addCounter(metricName, 1);
        metricEvent.addCounter("ALL", 1);
        metricsFactory.record(metricEvent);
    }

    private MetricEvent createMetricEvent(final String platformName) {
        // The source is platform, a slash, then the current marketplace designator; platform
        // "Android" and designator "X" give "Android/X". The marketplace is read for each event,
        // so a marketplace change shows from the next event on.
        String taskName = String.format("%s/%s", platformName, currentMarketplaceName.get());

        MetricEvent metricEvent = metricsFactory.createMetricEvent("Appgrade", taskName);
        metricEvent.addString("AppVersion", metricMetaInfo.getAppVersion());
        metricEvent.addString("BuildNumber", metricMetaInfo.getBuildNumber());
        metricEvent.addString("OSVersion", metricMetaInfo.getOsVersion());
        return metricEvent;
    }
}
