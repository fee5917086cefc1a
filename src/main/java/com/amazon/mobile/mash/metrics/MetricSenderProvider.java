package com.amazon.mobile.mash.metrics;

import android.content.Context;

import com.amazon.mobile.mash.util.MASHLog;

/**
 * Gives the bridge's components their metric sender. Components that the app extends (its plugin
 * manager, its web view client) override their getMetricSender to reach the app's metrics
 * service; the others log their events.
 */
public class MetricSenderProvider {
    private static final String TAG = "MASH.Metrics";

    private static final MetricSender LOG_SENDER = new AbsMetricSender() {
        @Override
        public void sendEvent(MetricEvent event) {
            MASHLog.v(TAG, String.valueOf(event));
        }
    };

    public MetricSender get(Context context) {
        return LOG_SENDER;
    }
}
