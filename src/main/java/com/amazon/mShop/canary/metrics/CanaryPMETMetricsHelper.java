/*
 * Sends each canary metric at once as its own event under the "CanaryService" source, naming it by
 * joining the page and event names with a hyphen.
 */
package com.amazon.mShop.canary.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/*
* Helper function for sending metrics to PMET for when the metrics must be logged immediately
* */
public final class CanaryPMETMetricsHelper {
    private CanaryPMETMetricsHelper(){
    }

    public static void logTimerMetric(String pageName,String eventName,final double timer){
        MetricsDcmWrapper metricsDcmWrapper = MetricsDcmWrapper.getInstance();

        MetricEvent metricEvent = metricsDcmWrapper.createMetricEvent("CanaryService");
        metricEvent.addTimer(pageName + "-" + eventName, timer);
        metricsDcmWrapper.logMetricEvent(metricEvent);
    }

    public static void logCounterMetric(String pageName,String eventName){
        MetricsDcmWrapper metricsDcmWrapper = MetricsDcmWrapper.getInstance();

        MetricEvent metricEvent = metricsDcmWrapper.createMetricEvent("CanaryService");
        // Each call adds exactly 1.0, so one call counts one occurrence; page "home" with event
        // "load" gives the name "home-load".
        metricEvent.addCounter(pageName + "-" + eventName, 1.0);
        metricsDcmWrapper.logMetricEvent(metricEvent);
    }
}
