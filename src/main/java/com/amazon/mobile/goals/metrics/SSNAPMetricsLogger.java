/*
 * Counts calls to the region-monitoring bridge methods. Each logApiInvoked call builds a fresh
 * metric event under a fixed program name, adds one counter and records it. Recording goes through
 * the metrics factory that the constructor obtains from the app context.
 */
package com.amazon.mobile.goals.metrics;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.goals.ssnap.R;
import com.amazon.platform.service.ShopKitProvider;

public class SSNAPMetricsLogger {
    private final MetricsFactory metricsFactory;

    public SSNAPMetricsLogger() {
        // Looks up ContextService under REGION_MONITORING_SERVICES, the same scope the React
        // module uses for RegionMonitoringService.
        ContextService contextService = ShopKitProvider.getService(ContextService.class, R.id.REGION_MONITORING_SERVICES);
        metricsFactory = AndroidMetricsFactoryImpl.getInstance(contextService.getAppContext());
    }

    public void logApiInvoked(String apiName) {
        MetricEvent metricEvent = createMetricEvent();
        // The counter name is the API name plus "Invoked", e.g. "RefreshRegionMonitors" becomes
        // "RefreshRegionMonitorsInvoked", with a value of 1.0.
        logOneCount(metricEvent, apiName + "Invoked");
        recordMetricEvent(metricEvent);
    }

    private MetricEvent createMetricEvent() {
        return metricsFactory.createMetricEvent(AndroidMetricsFactoryImpl.getSystemServiceName(), "SSNAPGoalsRegionMonitoring");
    }

    private void recordMetricEvent(MetricEvent metricEvent) {
        metricsFactory.record(metricEvent);
    }

    private void logOneCount(MetricEvent metricEvent, String counterName) {
        metricEvent.addCounter(counterName, 1.0);
    }
}
