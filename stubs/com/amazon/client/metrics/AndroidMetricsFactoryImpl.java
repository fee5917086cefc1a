/*
 * Stand-in for the device metrics client library (com.amazon.client.metrics), which no package
 * registry serves. Events keep their data points; a recorded event is written to the log.
 */
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.internal.BasicClickStreamMetricEvent;
import com.amazon.client.metrics.internal.BasicMetricEvent;
import com.amazon.client.metrics.transport.OAuthHelper;

/**
 * The metrics factory of the app. The device and customer settings are kept with the recorded
 * events; recording writes each event to the log.
 */
public class AndroidMetricsFactoryImpl implements MetricsFactory {
    private static final String TAG = "Metrics";
    private static final String SYSTEM_SERVICE_NAME = "AndroidMetrics";
    private static AndroidMetricsFactoryImpl sInstance;

    private String mDeviceId;
    private String mDeviceType;
    private String mPreferredMarketplace;
    private OAuthHelper mOAuthHelper;

    AndroidMetricsFactoryImpl() {
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AndroidMetricsFactoryImpl();
        }
        return sInstance;
    }

    public static String getSystemServiceName() {
        return SYSTEM_SERVICE_NAME;
    }

    public static void setDeviceId(final Context context, final String deviceId) {
        getInstance(context).mDeviceId = deviceId;
    }

    public static void setDeviceType(final Context context, final String deviceType) {
        getInstance(context).mDeviceType = deviceType;
    }

    public static void setPreferredMarketplace(final Context context, final String obfuscatedMarketplaceId) {
        getInstance(context).mPreferredMarketplace = obfuscatedMarketplaceId;
    }

    public static void setOAuthHelper(final Context context, final OAuthHelper oAuthHelper) {
        getInstance(context).mOAuthHelper = oAuthHelper;
    }

    @Override
    public MetricEvent createMetricEvent(final String program, final String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createMetricEvent(final String program, final String source, final MetricEventType type) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public MetricEvent createConcurrentMetricEvent(final String program, final String source) {
        return new BasicMetricEvent(program, source);
    }

    @Override
    public ClickStreamMetricsEvent createClickStreamMetricEvent(final String program, final String source) {
        return new BasicClickStreamMetricEvent(program, source);
    }

    @Override
    public void record(final MetricEvent event) {
        record(event, Priority.NORMAL, Channel.ANONYMOUS);
    }

    @Override
    public void record(final MetricEvent event, final Priority priority) {
        record(event, priority, Channel.ANONYMOUS);
    }

    /**
     * Writes the event with the device settings to the log.
     */
    @Override
    public void record(final MetricEvent event, final Priority priority, final Channel channel) {
        Log.i(TAG, priority + "/" + channel + " " + event + " device=" + mDeviceType + "/" + mDeviceId
                + " marketplace=" + mPreferredMarketplace);
    }
}
