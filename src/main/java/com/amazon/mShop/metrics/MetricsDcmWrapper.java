package com.amazon.mShop.metrics;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Map;

/**
 * Common methods used for generating and sending DCM Metrics.
 */
public class MetricsDcmWrapper {
    private static final String TAG = MetricsDcmWrapper.class.getSimpleName();
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    private MetricsFactory mDcmMetricsFactory = null;

    /**
     * private constructor for Singleton, get the MetricsFactory
     */
    private MetricsDcmWrapper() {
        // The factory is fetched once here, but recording asks DcmUtil for the factory again each
        // time.
        mDcmMetricsFactory  = DcmUtil.getDcmMetricsFactory();
    }

    /**
     * The holder class gives lazy, thread-safe singleton creation on first call.
     */
    public static MetricsDcmWrapper getInstance() {
        return MetricsDcmWrapperHolder.INSTANCE;
    }

    /**
     * Creates a metric event with the given name.
     *
     * @param name the metric event name.
     * @return an instance of MetricEvent
     */
    public MetricEvent createMetricEvent(final String name) {
        final String metricServiceName = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createMetricEvent(metricServiceName, name);
    }

    /**
     * Creates a metric event with the given name, optionally translated.
     *
     * @param name the metric event name.
     * @param translationFlags translation flags; 0 keeps the name as is, bit 1 prepends the
     *                         marketplace obfuscated id and a '/' to the name.
     * @return an instance of MetricEvent
     */
    public MetricEvent createMetricEvent(final String name, int translationFlags) {
        String updatedName = name;

        // With a value of 0, the name is used unchanged and no StringBuilder is made.
        if (translationFlags != 0) {
            final StringBuilder metricName = new StringBuilder();

            if ((translationFlags & 1) == 1) {
                final Localization localization = ShopKitProvider.getService(Localization.class);
                metricName.append(localization.getCurrentMarketplace().getObfuscatedId());
                metricName.append('/');
            }

            metricName.append(name);
            updatedName = metricName.toString();
        }

        return createMetricEvent(updatedName);
    }

    /**
     * Creates a clickstream metric event.
     *
     * @param name the clickstream metric event name.
     * @return an instance of ClickStreamMetricsEvent
     */
    public ClickStreamMetricsEvent createClickStreamMetricEvent(final String name) {
        final String metricServiceName = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createClickStreamMetricEvent(metricServiceName, name);
    }

    /**
     * Creates a metric event that can be used to track execution times for overlapping operations.
     *
     * @param name name of metric.
     * @return an instance of MetricEvent
     */
    public MetricEvent createConcurrentMetricEvent(final String name) {
        final String metricServiceName = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createConcurrentMetricEvent(metricServiceName, name);
    }

    /**
     * Creates and logs a metric event for a single timer metric.
     *
     * @param event name of the event
     * @param timerName name of the timer to track
     * @param time the time of the timer.
     */
    public void logTimerMetric(final String event, final String timerName, final long time) {
        // The event is created, given one timer and recorded in one step, always on the normal
        // priority and anonymous channel.
        final MetricEvent eventTimer = createMetricEvent(event);
        eventTimer.addTimer(timerName, time);
        logMetricEvent(eventTimer);
    }

    /**
     * Records a MetricEvent with {@link com.amazon.client.metrics.thirdparty.Priority#NORMAL} and
     * {@link com.amazon.client.metrics.thirdparty.Channel#ANONYMOUS}.
     *
     * @param event The event to record.
     */
    @SuppressWarnings("CheckResult")
    public void logMetricEvent(final MetricEvent event) {
        logMetricEvent(event, Priority.NORMAL, Channel.ANONYMOUS);
    }

    /**
     * Records a MetricEvent with specified {@link com.amazon.client.metrics.thirdparty.Priority}.
     * Reserved location and non-anonymous priorities are mapped to the matching channel with
     * {@link com.amazon.client.metrics.thirdparty.Priority#NORMAL}; other priorities use
     * {@link com.amazon.client.metrics.thirdparty.Channel#ANONYMOUS}.
     * @deprecated Please use {@link #logMetricEvent(MetricEvent, Priority, Channel)} instead.
     * @param event The event to record.
     * @param priority The event priority.
     */
    @Deprecated
    @SuppressWarnings("CheckResult")
    public void logMetricEvent(final MetricEvent event, final Priority priority) {
        // The reserved priorities are turned into their matching channels and recorded at NORMAL;
        // every other priority goes to ANONYMOUS as given.
        if (Priority.RESERVED_FOR_LOCATION_SERVICE.equals(priority)) {
            logMetricEvent(event, Priority.NORMAL, Channel.LOCATION);
        } else if (Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS.equals(priority)) {
            logMetricEvent(event, Priority.NORMAL, Channel.NON_ANONYMOUS);
        } else {
            logMetricEvent(event, priority, Channel.ANONYMOUS);
        }
    }

    /**
     * Records a MetricEvent with specified {@link com.amazon.client.metrics.thirdparty.Priority} and
     * {@link com.amazon.client.metrics.thirdparty.Channel}.
     * An IllegalArgumentException while recording is logged and otherwise ignored.
     *
     * @param event The event to record.
     * @param priority The event priority.
     * @param channel Determines which sub-pipeline to queue metrics.
     */
    @SuppressWarnings("CheckResult")
    public void logMetricEvent(final MetricEvent event, final Priority priority, final Channel channel) {
        // The class keys are added before recording so every recorded event carries them. An
        // IllegalArgumentException from either step is logged at debug level and dropped; other
        // exceptions propagate to the caller.
        try {
            populateMetricEvent(event);
            DcmUtil.getDcmMetricsFactory().record(event, priority, channel);
        } catch (IllegalArgumentException exception) {
            Log.d(TAG, exception.getMessage());
        }
    }

    /**
     * Populate metric event with metric class key/value pairs
     * @param event the event to populate
     */
    private void populateMetricEvent(final MetricEvent event) {
        // Debug logging runs only when debug settings are enabled.
        if (DEBUG) Log.d(TAG, "ProgramName: " + event.getProgram() + ", SourceName: " + event.getSource());

        // The class data is computed again for each event, so every event carries orientation and
        // marketplace as of record time.
        for (Map.Entry<String, String> entry : MetricKeys.getInstance().getMetricClassData().entrySet()) {
            event.addString(entry.getKey(), entry.getValue());
        }

        if (DEBUG) Log.d(TAG, "MetricEvent: " + event.toString());
    }

    /**
     * The holder class defers creating the wrapper, and so reading the DCM factory, until
     * getInstance is first called.
     */
    private static class MetricsDcmWrapperHolder {

        private static final MetricsDcmWrapper INSTANCE = new MetricsDcmWrapper();
    }
}
