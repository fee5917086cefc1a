package com.amazon.mShop.paidreferrals.contactselector.metrics;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.mShop.platform.AndroidPlatform;

/**
 * Singleton class that provides access to the DcmSDK in order to log signals upstream.
 */
public final class ReferralsDcmMetricsLogger extends ReferralsMetricsLogger {

    /**
     * Every event is tagged with this key, holding the running app version.
     */
    private static final String APP_VERSION = "AppVersion";

    /**
     * Static and assigned only by the constructor, so record works only once getInstance has built
     * the instance.
     */
    private static MetricsFactory mFactory;
    private static ReferralsDcmMetricsLogger mInstance = null;

    /**
     * Private Constructor to initialize the DcmSdk.
     */
    private ReferralsDcmMetricsLogger() {
        mFactory = AndroidMetricsFactoryImpl.getInstance(AndroidPlatform.getInstance().getApplicationContext());
    }

    /**
     * Singleton instance.
     *
     * @return the instance
     */
    public static ReferralsMetricsLogger getInstance() {
        if (mInstance == null) {
            mInstance = new ReferralsDcmMetricsLogger();
        }

        return mInstance;
    }

    @Override
    protected void record(ReferralsMetric metricEnum) {
        // A metric recorded without a value counts as one occurrence.
        record(metricEnum, 1);
    }

    @Override
    protected void record(ReferralsMetric metricEnum, int value) {
        // Each call builds a fresh event under the shared program name and the metric's source,
        // carrying one counter.
        MetricEvent metricEvent = mFactory.createMetricEvent(ReferralsMetric.PROGRAM_NAME, metricEnum.getSourceName());
        metricEvent.addCounter(metricEnum.getMetricName(), value);
        record(metricEvent);
    }

    /**
     * Records the metric event to DcmSdk.
     *
     * @param event the event to be recorded.
     */
    private void record(MetricEvent event) {
        event.addString(APP_VERSION, AndroidPlatform.getInstance().getApplicationVersion());
        mFactory.record(event);
    }
}
