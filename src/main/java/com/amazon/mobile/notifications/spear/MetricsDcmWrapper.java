package com.amazon.mobile.notifications.spear;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Map;

/**
 * Wrapper for DCM Metrics client library.
 */
public class MetricsDcmWrapper {

    private static final String TAG = MetricsDcmWrapper.class.getSimpleName();

    /**
     * Instance of MetricsFactory of dcm-metrics-client library.
     */
    private MetricsFactory mDcmMetricsFactory = null;

    /**
     * Private constructor required for the Singleton pattern.
     */
    private MetricsDcmWrapper() {
        // Requires ContextService to be available at the first getInstance call, because the
        // holder runs this constructor then.
        mDcmMetricsFactory = getDcmMetricsFactory();
    }

    /**
     * Gets the DCM {@link MetricsFactory} for the application context.
     * 
     * @return the {@link MetricsFactory} instance
     */
    private MetricsFactory getDcmMetricsFactory() {
        final Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        return AndroidMetricsFactoryImpl.getInstance(appContext);
    }

    /**
     * Getter for the single instance of this class. Uses the {@link MetricsWrapperHolder} holder
     * to implement initialization-safe lazy instantiation:
     * <ul>
     * <li>No explicit synchronization or fencing is needed to get an instance of the Singleton.</li>
     * <li>Because the {@link MetricsWrapperHolder} class is not loaded unless and until it is
     * referenced in the body of {@link #getInstance()}, laziness is assured.</li>
     * <li>Laziness is provided by the class-loader itself, and not by additional explicit
     * synchronization in user-level code.</li>
     * </ul>
     * 
     * @return single instance of {@link MetricsDcmWrapper} which provides wrapper to DCM Metrics
     *         client operations
     */
    public static MetricsDcmWrapper getInstance() {
        // The first call triggers holder initialization; later calls return the same object.
        return MetricsWrapperHolder.INSTANCE;
    }

    /**
     * This inner class act as the basis for lazy initialization of our Singleton using the
     * Initialization on Demand Holder idiom.
     */
    private static class MetricsWrapperHolder {
        private static final MetricsDcmWrapper INSTANCE = new MetricsDcmWrapper();
    }

    /**
     * Method to create MetricEvent, using the metric service name as source.
     * 
     * @param opName indicates the specific operation that is being measured
     * @return a brand new MetricEvent
     */
    public MetricEvent createMetricEvent(final String opName) {
        // The source name is recomputed for every event, so it always carries the current
        // application version name.
        final String source = MetricKeys.getInstance().getMetricServiceName();
        return mDcmMetricsFactory.createMetricEvent(source, opName);
    }

    /**
     * Method to Record the MetricEvent with Priority.NORMAL.
     * 
     * @param metricEvent To be recorded
     */
    public void logMetricEvent(final MetricEvent metricEvent) {
        // Defaults to NORMAL priority on the ANONYMOUS channel.
        logMetricEvent(metricEvent, Priority.NORMAL, Channel.ANONYMOUS);
    }

    /**
     * Method to Record the MetricEvent (after invoking populateMetricEvent) with a desired
     * {@link Channel}.
     * 
     * @param metricEvent {@link MetricEvent} to be recorded
     * @param priority desired priority {@link Priority} with which the metric event is to be
     *            recorded
     * @param channel desired channel {@link Channel} on which the current metric event is to be
     *            recorded
     */
    public void logMetricEvent(final MetricEvent metricEvent, final Priority priority,
            final Channel channel) {
        // Population must come before record so the class data is part of what gets recorded. An
        // IllegalArgumentException from either step is logged at debug level and the event is not
        // recorded. Other exceptions propagate to the caller.
        try {
            populateMetricEvent(metricEvent);
            // This fetches the factory for the app context again instead of reading
            // mDcmMetricsFactory.
            getDcmMetricsFactory().record(metricEvent, priority, channel);
        } catch (final IllegalArgumentException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Method to populate the metricEvent with the default Metric Keys.
     * 
     * @param metricEvent to be populated with default attributes to be recorded
     */
    private void populateMetricEvent(final MetricEvent metricEvent) {
        Log.d(TAG, "ProgramName: " + metricEvent.getProgram() + ", SourceName: "
                + metricEvent.getSource());

        /* fetch the metric class data pass it on */
        final Map<String, String> metricClassData = MetricKeys.getInstance().getMetricClassData();

        // Adds every class key as a string attribute. If the event already holds one of these
        // names, the result depends on MetricEvent.
        for (final Map.Entry<String, String> entry : metricClassData.entrySet()) {
            metricEvent.addString(entry.getKey(), entry.getValue());
        }

        Log.d(TAG, "MetricEvent: " + metricEvent.toString());
    }

}
