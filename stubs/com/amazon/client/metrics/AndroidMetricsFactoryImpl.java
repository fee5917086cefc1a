/*
 * Stand-in for the device metrics client library's factory (com.amazon.client.metrics), which no package registry
 * serves: events are those of the third-party stand-in (stubs/com/amazon/client/metrics/thirdparty), and recording
 * hands them to its factory, which writes them to the log.
 */
package com.amazon.client.metrics;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.internal.BasicMetricEvent;

/**
 * The metrics factory of the app.
 */
public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static AndroidMetricsFactoryImpl sInstance;

    private final com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl mRecorder;

    private AndroidMetricsFactoryImpl(Context context) {
        mRecorder = com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl.getInstance(context);
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl(context);
        }
        return sInstance;
    }

    @Override
    public MetricEvent createMetricEvent(String program, String source) {
        return new Event(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(String program, String source) {
        return new Event(program, source);
    }

    @Override
    public void record(com.amazon.client.metrics.thirdparty.MetricEvent event) {
        mRecorder.record(event);
    }

    private static final class Event extends BasicMetricEvent implements MetricEvent {
        Event(String program, String source) {
            super(program, source);
        }
    }
}
