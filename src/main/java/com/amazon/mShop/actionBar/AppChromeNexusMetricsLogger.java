package com.amazon.mShop.actionBar;

import android.util.Log;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.metrics.nexus.api.NexusClient;
import com.amazon.mShop.metrics.nexus.messages.NexusMessageType;
import com.amazon.mShop.metrics.nexus.utils.NexusProviderUtil;
import com.amazon.mShop.weblab.AccessTrackingWeblab;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for logging metrics for AppChrome events and sending them to Nexus
 *
 * This class implements a basic Facade to simplify Nexus Metric Logging for AppChrome.
 * logMetricsEvent will find the accessed weblabs and log them
 * to nexus, together with the data point metrics for each UI element
 */
public class AppChromeNexusMetricsLogger {
    /**
     * Singleton implementation that gives a single instance of the logger class
     */
    private static class AppChromeNexusMetricsLoggerHolder {
        /**
         * Lazily created on the first getInstance() call. Class initialization makes this
         * thread-safe.
         */
        private static final AppChromeNexusMetricsLogger INSTANCE = new AppChromeNexusMetricsLogger();
    }

    public static AppChromeNexusMetricsLogger getInstance() {
        return AppChromeNexusMetricsLoggerHolder.INSTANCE;
    }

    private AppChromeNexusMetricsLogger() {
    }

    /** TAG used for logging and to read the accessed weblabs from the weblab class */
    private static final String TAG = AppChromeNexusMetricsLogger.class.getSimpleName();

    /*
     * Weblab names and treatments recorded by Nexus for every metric added
     */
    private static List<String> weblabNames = new ArrayList<>();
    /**
     * These are shared across all events. setWeblabData replaces the lists rather than mutating
     * them. This matters because putArrayMetric keeps list references, so events built earlier
     * keep their own lists unchanged.
     */
    private static List<String> weblabTreatments = new ArrayList<>();

    /**
     * Logs metrics for click events. Sets the metric type to CLICK and logs the event to Nexus
     * @param event Container for all the data pairs
     */
    public void logMetricsEventClick(final AppChromeNexusMetricEvent event){
        // This overwrites any METRIC_TYPE the caller already set.
        event.putStringMetric(AppNavEventField.METRIC_TYPE, MetricType.CLICK.name());
        logMetricsEvent(event);
    }

    /**
     * Logs metrics for impression events. Sets the metric type to IMPRESSION and logs the event
     * to Nexus
     * @param event Container for all the data pairs
     */
    public void logMetricsEventImpression(final AppChromeNexusMetricEvent event){
        event.putStringMetric(AppNavEventField.METRIC_TYPE, MetricType.IMPRESSION.name());
        logMetricsEvent(event);
    }

    /**
     * Splits the full weblab key to get the id of the weblab.
     * @param s the full key field, as stored in the Weblab manager. The id of the weblab
     *          is the value after the last '_' separator of s
     * @return the weblab id, or null if there is no separator or nothing follows it
     */
    private String getWeblabId(String s) {
        // Example: "a_b_123" gives "123". "abc" (no '_') and "abc_" (nothing after it) both give
        // null.
        int lastIndexOfSeparator = s.lastIndexOf('_');
        if (lastIndexOfSeparator < 0
                || lastIndexOfSeparator >= s.length() - 1) {
            return null;
        }

        return s.substring(lastIndexOfSeparator + 1);
    }

    /**
     * Reads the accessed weblabs and builds the lists of weblabs and treatments
     * to be stored in the weblabNames and weblabTreatments.
     */
    private void setWeblabData() {
        // When isCurrent reports true for TAG, the lists from the previous call are kept and
        // nothing is rebuilt.
        if (AccessTrackingWeblab.isCurrent(TAG)) {
            // Weblabs have already been set for this TAG
            return ;
        }

        Set<Map.Entry<String, String>> accessedWeblabEntrySet = AccessTrackingWeblab.getAccessedWeblabs(TAG).entrySet();

        List<String> nameList = new ArrayList<String>(accessedWeblabEntrySet.size());
        List<String> treatmentList = new ArrayList<String>(accessedWeblabEntrySet.size());
        for (Map.Entry<String, String> entry : accessedWeblabEntrySet) {
            String weblabKey = getWeblabId(entry.getKey());
            if (weblabKey == null) {
                // Skipping the name and the treatment together keeps both lists aligned by index.
                continue;
            }
            nameList.add(weblabKey);
            treatmentList.add(entry.getValue());
        }
        // Both lists are fully built before either field is assigned, so readers never see a
        // half-filled list.
        weblabNames = nameList;
        weblabTreatments = treatmentList;

        Log.d(TAG, "Appnav Nexus metrics updated weblabs, size=" + weblabNames.size());
    }

    /**
     * Builds the full log string to be displayed by a Log.d, from a AppChromeNexusMetricEvent.
     * The data points are joined with "::" in between them
     * @param event The AppChromeNexusMetricEvent that has all the Metric Fields to be recorded in it
     * @return the full String to be used with Log.d
     */
    private String getLogString(final AppChromeNexusMetricEvent event) {
        final String categoryId = event.getIndividualString(AppNavEventField.CATEGORY_ID);
        final String itemId = event.getIndividualString(AppNavEventField.ITEM_ID);
        final String metricType = event.getIndividualString(AppNavEventField.METRIC_TYPE);
        final String position = event.getIndividualString(AppNavEventField.POSITION);
        final String duration = event.getIndividualString(AppNavEventField.DURATION);
        final String requestId = event.getIndividualString(AppNavEventField.REQUEST_ID);

        // The version 4 here must match METRICS_VERSION in logMetricsEvent. Absent fields are
        // printed as "null".
        return String.format(Locale.US, "Nexus metrics v%d recorded for %s::%s::%s::%s::%s::%s",
                4, categoryId, itemId, metricType, position, duration, requestId);
    }

    /**
     * Formats and logs the data into a Nexus message. It calls setWeblabData, which sets the
     * lists of weblab names and treatments to be used in every message. Then, it collects all the
     * other data points and stores them in the event map. At the end, it uses the Nexus Client
     * to log the message
     * @param event The AppChromeNexusMetricEvent that has all the Metric Fields to be recorded in it
     */
    public void logMetricsEvent(final AppChromeNexusMetricEvent event) {
        try {
            final Optional<NexusClient> nexusClient = NexusProviderUtil.getOptionalNexusClientInstance();
            // With no client, or with logging disabled, the event gets no extra fields and the
            // weblab lists are not refreshed.
            if (!nexusClient.isPresent() || !nexusClient.get().isLoggingEnabled()) {
                Log.d(TAG, "Global Nexus metrics logging DISABLED");
                return;
            }

            // This must run before EXPERIMENTS and TREATMENTS are put, so that they carry the
            // current weblabs. Empty lists are then left out by putArrayMetric.
            setWeblabData();
            // Finds the custom data values and stores them in the metric map as well
            event.putStringMetric(AppNavEventField.METRICS_VERSION, Integer.toString(4));
            event.putStringMetric(AppNavEventField.PLATFORM_TYPE, "ANDROID");
            String deviceId = ShopKitProvider.getService(DeviceInformation.class).getDeviceId();
            // A null device id is dropped by putStringMetric instead of being sent.
            event.putStringMetric(AppNavEventField.DEVICE_ID, deviceId);
            event.putArrayMetric(AppNavEventField.EXPERIMENTS, weblabNames);
            event.putArrayMetric(AppNavEventField.TREATMENTS, weblabTreatments);
            nexusClient.get().logMetric(NexusMessageType.APPNAV_EVENT, event.getEvent());

            Log.d(TAG, getLogString(event));
        } catch (final RuntimeException e) {
            // Unchecked exceptions reach the caller. Only checked exceptions get to the handler
            // below, which logs them and swallows them.
            throw e;
        } catch (final Exception e) {
            Log.e(TAG, "logMetricsEvent() failed due to exception: " + e.getMessage());
        }
    }

    /**
     * The name() of these constants is sent as the logged value, so renaming a constant changes
     * the recorded data.
     */
    public enum MetricType {
        UNDEFINED,
        CLICK,
        IMPRESSION,
        BACK,
        FORWARD,
        BACKGROUND,
        FOREGROUND,
        LAUNCHED,
        CLOSED,
        SEEN,
        SCROLL_DOWN,
        SCROLL_UP
    }
    /**
     * CHROME.name() is sent as CATEGORY_ID. Renaming a constant changes the recorded category.
     */
    public enum Category {
        UNDEFINED,
        CHROME,
        MAIN_MENU,
        SBD,
        PROMOSLOT,
        BOTTOM_TAB
    }
}
