package com.amazon.mShop.mash.urlrules;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mobile.mash.urlrules.IRuleHandledListener;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRule;

/**
 * This class is used for logging metrics when NavigationRule is handled for the provided request.
 */
public class LogMetricListener implements IRuleHandledListener {
    /**
     * This is the name of the metric event created for every handled rule.
     */
    private final String eventName;

    /**
     * Constructs the LogMetricListener for the provided MetricEvent name.
     * @param eventName name of the metric event to log
     */
    public LogMetricListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void onRuleHandled(NavigationRule navigationRule, NavigationRequest navigationRequest) {
        // Each handled rule logs its own event with a single counter of 1.0 named after the
        // handler's simple class name.
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(eventName);
        metricEvent.addCounter(navigationRule.getHandler().getClass().getSimpleName(), 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}
