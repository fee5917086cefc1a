package com.amazon.android.address.lib.metrics;

import android.content.Context;

import com.amazon.android.address.lib.util.AddressPreferences;

/**
 * Class responsible for recording location permission first dialogue impression, second dialog
 * impressions, number of impressions required to get the permission from the fallback interstitial
 * and to get the permission from the Android Settings page.
 *
 */
public class LocationPermissionMetricLogger extends MetricLogger {
    /**
     * Preference key for the number of OS permission dialogs shown since the last grant. It is
     * reset to 0 whenever permission is granted, from the dialog or from Android Settings.
     */
    static final String SHARED_PREFS_SYSTEM_DIALOG_IMPRESSIONS_COUNT =
            "LocationPermissionSystemDialogImpressionsCount";
    static final String METRIC_ANDROID_SETTINGS_PERMISSIONS_GRANTED =
            MetricEventRecorder.joinMetricNames("AndroidApplicationSettings",
                    "ImpressionsBeforePermissionsGranted");
    static final String METRIC_DO_NOT_ASK_AGAIN =
            MetricEventRecorder.joinMetricNames("DoNotAskAgainSelected",
                    "OSDialogImpressions");
    static final String METHOD_NAME = "LocationPermission";
    /**
     * The key differs from the one in LocationSettingMetricLogger, so permission visits and
     * location-setting visits to Android Settings are counted separately.
     */
    static final String SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT =
            "LocationPermissionAndroidSettingsImpressionsCount";
    static final String METRIC_PAGE_FALLBACK_INTERSTITIAL = "FallbackInterstitial";
    static final String METRIC_PAGE_INITIAL_SYSTEM_DIALOG = "InitialOSDialog";
    static final String METRIC_PAGE_SUBSEQUENT_SYSTEM_DIALOG = "SubsequentOSDialog";
    static final String METRIC_VALUE_IMPRESSIONS = "Impressions";

    public LocationPermissionMetricLogger(final Context context, final String clientName,
            final MetricEventRecorderFactory metricEventRecoderFactory) {
        super(context, clientName, metricEventRecoderFactory);
    }

    /**
     * Increments the count of system dialog impressions and records the metrics that, a OS dialog
     * has been shown and whether permission is granted or denied.
     *
     * @param isInitial Boolean indicating the initial or subsequent dialog shown.
     * @param permissionGranted Boolean indicating the permission granted or denied.
     */
    public void logSystemPermissionDialogClick(final boolean isInitial,
            final boolean permissionGranted) {
        // Increase impressions count by 1 and record the metric
        int impressionsCount = AddressPreferences.getInt(mContext,
                SHARED_PREFS_SYSTEM_DIALOG_IMPRESSIONS_COUNT, 0 /* default */);
        // The count is raised before the grant check below, so a grant resets it after this
        // impression. logDoNotAskAgainClicked reads it later. For example, two denials and then a
        // grant store 1, then 2, then 0.
        AddressPreferences.putInt(mContext,
                SHARED_PREFS_SYSTEM_DIALOG_IMPRESSIONS_COUNT, ++impressionsCount /* value */);

        // The page prefix depends only on isInitial. The response suffix comes from
        // getMetricValue(permissionGranted).
        String metricPage = isInitial
                ? METRIC_PAGE_INITIAL_SYSTEM_DIALOG
                : METRIC_PAGE_SUBSEQUENT_SYSTEM_DIALOG;
        String tempMetricValue = getMetricValue(permissionGranted);
        final String metricValueResponse =
                MetricEventRecorder
                        .joinMetricNames(metricPage, tempMetricValue);
        final String metricValueImpressions =
                MetricEventRecorder
                        .joinMetricNames(metricPage, METRIC_VALUE_IMPRESSIONS);

        final MetricEventRecorder metricEventRecorder =
                mMetricEventRecorderFactory.getNewMetricEventRecorder(
                        "AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        // One event carries two counters, one for the response and one for the impression itself,
        // both under the same page prefix.
        metricEventRecorder.incrementCounter(metricValueResponse);
        metricEventRecorder.incrementCounter(metricValueImpressions);
        metricEventRecorder.record();

        // if permissions granted reset the counts
        if (permissionGranted) {
            AddressPreferences.putInt(mContext,
                    SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, 0/*value*/);
            AddressPreferences.putInt(mContext,
                    SHARED_PREFS_SYSTEM_DIALOG_IMPRESSIONS_COUNT, 0 /* value */);
        }
    }

    /**
     * Records the number of system dialog impressions shown before "Do not ask again" was selected.
     */
    public void logDoNotAskAgainClicked() {
        // Get the impressions count and record the metric
        int impressionsCount = AddressPreferences.getInt(mContext,
                SHARED_PREFS_SYSTEM_DIALOG_IMPRESSIONS_COUNT, 0 /* default */);

        final MetricEventRecorder metricEventRecorder =
                mMetricEventRecorderFactory.getNewMetricEventRecorder(
                        "AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        // Reports the stored count without changing it. With no recorded impressions, the default
        // 0 is reported.
        metricEventRecorder.addCounter(METRIC_DO_NOT_ASK_AGAIN, impressionsCount);
        metricEventRecorder.record();
    }

    /**
     * Increments the impressions count if navigate to Android Settings and records metrics. Also
     * records the metrics that fallback interstitial has been shown and whether user
     * navigated to Android Settings or dismissed the fallback interstitial.
     *
     * @param fromAndroidSettings Denotes navigation to Android Settings, else user dismissed the
     *                            fallback interstitial.
     */
    public void logFallbackInterstitialClick(final boolean fromAndroidSettings) {
        // Only navigation to Android Settings raises the count. A dismissal records the
        // interstitial metric but leaves the count unchanged.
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
    public void logFallbackInterstitialImpression() {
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
     * Records the metrics of impressions required to get the permission from the Android
     * Settings page. Also resets the impressions counts of Android Settings page and system dialogs.
     */
    public void logPermissionsEnabledFromAndroidSettings() {
        // Get impressions count and record the metric
        final int impressionsCount = AddressPreferences.getInt(mContext,
                SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, 0 /* default */);
        final MetricEventRecorder metricEventRecorder =
                mMetricEventRecorderFactory.getNewMetricEventRecorder(
                        "AndroidAddressLib",
                        METHOD_NAME,
                        mClientName /* clientName */,
                        mMetricsFactory);
        // Counts trips to Android Settings since the last reset; for example, three trips before
        // granting record 3. Both counts are then reset so the next round starts from 0.
        metricEventRecorder
                .addCounter(METRIC_ANDROID_SETTINGS_PERMISSIONS_GRANTED, impressionsCount);
        metricEventRecorder.record();

        // Reset the impressions count for Android Settings page and system dialogs
        AddressPreferences.putInt(mContext,
                SHARED_PREFS_ANDROID_SETTINGS_IMPRESSIONS_COUNT, 0/*value*/);
        AddressPreferences.putInt(mContext,
                SHARED_PREFS_SYSTEM_DIALOG_IMPRESSIONS_COUNT, 0 /* value */);
    }
}
