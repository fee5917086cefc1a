/*
 * Measures one named latency: start creates a metric event tagged with the marketplace ID and
 * starts a timer under the given name, and stop ends that timer and records the event through the
 * factory. start must run before stop; otherwise stop only logs. Failures, including a null
 * factory, are logged and swallowed, so timing never throws into the caller.
 */
package com.amazon.mShop.trendingsearches.metrics;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.trendingsearches.TSUtils;
import com.amazon.mShop.util.DebugUtil;

/**
 * TSEventTimer is a helper to hold a MetricEvent and metricsFactory
 */
public class TSEventTimer {

    private MetricEvent event;

    private MetricsFactory metricsFactory;

    private String name;

    private static final String TAG = TSEventTimer.class.getSimpleName();

    public TSEventTimer(MetricsFactory metricsFactory, String name) {
        this.metricsFactory = metricsFactory;
        this.name = name;
    }

    public void start() {
        try {
            if (metricsFactory == null) {
                DebugUtil.Log.e(TAG, String.format("[%s] start() called when metricsFactory is null", this.name));
                return;
            }
            // A new event is created on every start, so calling start twice drops the first event
            // without recording it.
            this.event = metricsFactory.createMetricEvent("TorriFenTrendingSearches",
                    "TrendingSearches");
            this.event.addString("MarketplaceID", TSUtils.getMarketplaceId());
            this.event.startTimer(name);
        } catch (Throwable error) {
            DebugUtil.Log.e(TAG, String.format("[%s] Error in starting Event Timer: %s", this.name, error.getMessage()));
        }
    }

    public void stop() {
        try {
            if (metricsFactory == null) {
                DebugUtil.Log.e(TAG, String.format("[%s] stop() called when metricsFactory is null", this.name));
                return;
            }

            if (event == null) {
                DebugUtil.Log.e(TAG, String.format("[%s] stop() called when event is null", this.name));
                return;
            }

            // The same name field is used for startTimer and stopTimer, so both calls refer to one
            // timer.
            this.event.stopTimer(name);
            metricsFactory.record(event);
        } catch (Throwable error) {
            DebugUtil.Log.e(TAG, String.format("[%s] Error in stopping Event Timer: %s", this.name, error.getMessage()));
        }
    }
}
