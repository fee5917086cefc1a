/*
 * Each log call creates one metric event through the shared DCM metrics wrapper. It adds a counter
 * of 1 under "click" or "impression" and the click stream data as text; impressions also carry the
 * item id and image url. The event is then logged.
 */
package com.amazon.mShop.amabot;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;

/**
 * Logs the clicks and impressions of Amabot slots, each counted in an "Amabot" metric event that
 * carries the slot's click stream ids (ref tag included).
 */
public class AmabotMetricsLogger {

    static final String METRIC_NAME = "Amabot";
    static final String CLICK = "click";
    static final String IMPRESSION = "impression";

    /**
     * The logger holds no state, so one shared instance serves every caller.
     */
    private static final AmabotMetricsLogger INSTANCE = new AmabotMetricsLogger();

    public static AmabotMetricsLogger getInstance() {
        return INSTANCE;
    }

    public void logAmabotClick(final ClickStreamMetaData clickStreamMetaData) {
        // Clicks pass no slot data, so their events carry no item id or image url.
        log(CLICK, clickStreamMetaData, null);
    }

    public void logAmabotImpression(final ClickStreamMetaData clickStreamMetaData, final AmabotData amabotData) {
        log(IMPRESSION, clickStreamMetaData, amabotData);
    }

    private void log(final String counter, final ClickStreamMetaData clickStreamMetaData, final AmabotData amabotData) {
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(METRIC_NAME);
        event.addCounter(counter, 1.0);
        // The metadata is recorded through its toString, so that text is all the event carries of
        // it.
        event.addString("clickStream", clickStreamMetaData.toString());
        if (amabotData != null) {
            event.addString("itemId", amabotData.getItemId());
            event.addString("imageUrl", amabotData.getImageUrl());
        }
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }
}
