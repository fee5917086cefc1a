package com.amazon.android.address.lib.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricsFactory;

/**
 * Base of the address library's metric loggers: the client that made the request, and the metrics
 * factory the events are recorded through.
 */
public abstract class MetricLogger {
    static final String METRIC_VALUE_ACCEPT = "Accept";
    static final String METRIC_VALUE_DECLINE = "Decline";

    protected final Context mContext;
    protected final String mClientName;
    protected final MetricsFactory mMetricsFactory;
    protected final MetricEventRecorderFactory mMetricEventRecorderFactory;

    protected MetricLogger(final Context context, final String clientName,
            final MetricEventRecorderFactory metricEventRecorderFactory) {
        mContext = context.getApplicationContext();
        mClientName = clientName;
        mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(mContext);
        mMetricEventRecorderFactory = metricEventRecorderFactory;
    }

    /**
     * The metric value of a user's answer: accepted (granted, went to the settings) or declined.
     */
    protected String getMetricValue(boolean accepted) {
        return accepted ? METRIC_VALUE_ACCEPT : METRIC_VALUE_DECLINE;
    }
}
