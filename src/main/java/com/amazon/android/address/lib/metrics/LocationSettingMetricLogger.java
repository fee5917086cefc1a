package com.amazon.android.address.lib.metrics;

import android.content.Context;

import com.amazon.android.address.lib.util.AddressPreferences;

/**
 * Class responsible for recording the metrics for fallback interstitial impression, impression on
 * Android Settings based on interaction with fallback interstitial and impressions required to get
 * location enabled from the Android Settings menu and location fetched after enabling location.
 *
 */
public class LocationSettingMetricLogger extends MetricLogger {
    static final String METHOD_NAME = "UpdateLocationSetting";
    /**
     * This logger has its own preference key, separate from the permission logger's, so
     * location-setting trips to Android Settings are not mixed with permission trips.
     */
    static final String SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT =
            "UpdateLocationAndroidSettingsImpressionsCount";
    static final String METRIC_LOCATION_FETCHED_AFTER_ENABLING_LOCATION =
            "FetchAfterLocationEnabled";
    static final String METRIC_PAGE_FALLBACK_INTERSTITIAL = "FallbackInterstitial";
    static final String METRIC_VALUE_IMPRESSIONS = "Impressions";
    static final String METRIC_VALUE_SUCCESS = "Success";
    static final String METRIC_VALUE_FAIL = "Fail";
    static final String METRIC_ANDROID_SETTINGS_LOCATION_ENABLED =
            MetricEventRecorder.joinMetricNames("AndroidApplicationSettings",
                    "ImpressionsBeforeLocationEnabled");

    public LocationSettingMetricLogger(final Context context, final String clientName,
            final MetricEventRecorderFactory metricEventRecoderFactory) {
        super(context, clientName, metricEventRecoderFactory);
    }

    /**
     * Increments the impressions count if navigate to Android Settings and records metrics. Also
     * records the metrics that fallback interstitial has been shown and whether user
     * navigated to Android Settings or dismissed the interstitial.
     *
     * @param fromAndroidSettings Denotes navigation to Android Settings, else user dismissed the
     *                            fallback interstitial.
     */
    public void logInterstitialClick(final boolean fromAndroidSettings) {
        // Only navigation to Android Settings raises the count. Dismissing the interstitial
        // records the interstitial metric alone.
        if (fromAndroidSettings) {
            // Increase impressions count by 1
            int impressionsCount = AddressPreferences.getInt(mContext,
                    SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, 0 /* default */);
            AddressPreferences.putInt(mContext,
                    SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, ++impressionsCount/*value*/);
        }

        final String metricValue =
                MetricEventRecorder
                        .joinMetricNames(METRIC_PAGE_FALLBACK_INTERSTITIAL,
                                getMetricValue(fromAndroidSettings));
        final MetricEventRecorder metricEventRecorder =
                mMetricEventRecorderFactory.getNewMetricEventRecorder(
                        "AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        metricEventRecorder.incrementCounter(metricValue);
        metricEventRecorder.record();
    }

    /**
     * Records the metrics that fallback interstitial has been shown.
     */
    public void logInterstitialImpression() {
        final String metricValue =
                MetricEventRecorder
                        .joinMetricNames(METRIC_PAGE_FALLBACK_INTERSTITIAL,
                                METRIC_VALUE_IMPRESSIONS);
        final MetricEventRecorder metricEventRecorder =
                mMetricEventRecorderFactory.getNewMetricEventRecorder(
                        "AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        metricEventRecorder.incrementCounter(metricValue);
        metricEventRecorder.record();
    }

    /**
     * Records the metric for impressions required to get location enabled from the Android Settings
     * page. Also, resets the count for impressions count for Android Settings page.
     */
    public void logLocationEnabledFromAndroidSettings() {
        // Get impressions count and record the metric
        final int impressionsCount = AddressPreferences.getInt(mContext,
                SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, 0 /* default */);
        final MetricEventRecorder metricEventRecorder =
                mMetricEventRecorderFactory.getNewMetricEventRecorder("AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        // Records the trips since the last reset; for example, two trips to Android Settings
        // before enabling location record 2. Unlike the permission logger, only this one count is
        // reset afterwards, and the system dialog count is left alone.
        metricEventRecorder
                .addCounter(METRIC_ANDROID_SETTINGS_LOCATION_ENABLED, impressionsCount);
        metricEventRecorder.record();

        // Reset the impressions count for Android Settings page
        AddressPreferences.putInt(mContext,
                SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, 0/*value*/);
    }

    /**
     * Logs for if a location was fetched after enabling the location setting.
     * Also logs for success or failure of finding location.
     *
     * @param locationFound Boolean value that describes if location was found for the user or not.
     * @param timeToSuccess Amount of time taken in order to calculate location.
     */
    public void logLocationFetchedAfterEnablingLocation(final boolean locationFound,
            final long timeToSuccess) {
        // Record location fetched after turning on device location settings
        final MetricEventRecorder metricEventRecorder1 =
                mMetricEventRecorderFactory.getNewMetricEventRecorder("AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        // Two separate events are recorded. The first counts every fetch after enabling location,
        // whatever the outcome. The second records the duration under a Success or Fail name, so
        // attempts can be compared with outcomes.
        metricEventRecorder1.incrementCounter(METRIC_LOCATION_FETCHED_AFTER_ENABLING_LOCATION);
        metricEventRecorder1.record();

        // Record time taken under success/failure of location fetch
        final String timeMetricName = MetricEventRecorder
                .joinMetricNames(METRIC_LOCATION_FETCHED_AFTER_ENABLING_LOCATION,
                        locationFound ? METRIC_VALUE_SUCCESS : METRIC_VALUE_FAIL);
        final MetricEventRecorder metricEventRecorder2 =
                mMetricEventRecorderFactory.getNewMetricEventRecorder("AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        // The duration is added as a counter value in whatever unit the caller passes. It is filed
        // under Fail when no location was found.
        metricEventRecorder2.addCounter(timeMetricName, timeToSuccess);
        metricEventRecorder2.record();
    }
}
