package com.amazon.mShop.permission.metrics;

import android.content.Context;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.permission.util.SharedPreferencesHelper;
import com.google.common.base.Joiner;

/**
 * Provides methods to track metrics for PermissionService. Needs clients
 * with the same requestId to record common metrics via the provided methods.
 *
 * This class is meant to be instantiated for each associated set of requests
 * and will track additional information (such as number of individual system
 * permissions requested, impressions before enable, etc) as records clicks.
 */
public class MetricLogger {

    /**
     * Joins with "/": ("InitialOSDialog", "Allowed") gives "InitialOSDialog/Allowed". Guava's
     * Joiner throws on a null element.
     */
    private static String joinMetricNames(final String... metrics) {
        return Joiner.on("/").join(metrics);
    }

    private final String mRequestId;
    private final SharedPreferencesHelper mSharedPreferencesHelper;
    private final MetricsFactory mMetricsFactory;
    private final String[] mRequestedPermissions;

    private static final String METRIC_DO_NOT_ASK_AGAIN = joinMetricNames("DoNotAskAgainSelected", "OSDialogImpressions");
    private static final String METRIC_ANDROID_SETTINGS_PERMISSIONS_GRANTED = joinMetricNames("AndroidApplicationSettings", "ImpressionsBeforePermissionsGranted");

    /**
     * Instantiate a MetricLogger for a given request Id.
     *
     * @param context Context.
     * @param metricsFactory metrics factory.
     * @param requestId requestId.
     * @param requestedPermissions permissions requested by this flow.
     */
    public MetricLogger(final Context context, final MetricsFactory metricsFactory, final String requestId, final String[] requestedPermissions) {
        mRequestId = requestId;
        mMetricsFactory = metricsFactory;
        // Counts live in the "PermissionService" preferences file (mode 0, private) and the helper
        // is given the request id, so they outlast this instance.
        mSharedPreferencesHelper = new SharedPreferencesHelper(requestId, context.getSharedPreferences("PermissionService", Context.MODE_PRIVATE));
        // Copies the array so that later changes by the caller do not alter the permissions
        // attached to events. A null array throws here.
        mRequestedPermissions = new String[requestedPermissions.length];
        System.arraycopy(requestedPermissions,0,mRequestedPermissions,0,requestedPermissions.length);

    }

    /**
     * Record a system dialog click.
     *
     * @param initial dialog (or subsequent).
     * @param clickAllowed whether or not the user clicked allow.
     */
    public void logSystemPermissionDialogClick(final boolean initial, final boolean clickAllowed) {
        // The stored count is bumped before recording, so a later logDoNotAskAgainClicked reports
        // impressions including this one.
        mSharedPreferencesHelper.incrementCount("SystemDialogImpressionsCount");

        final String permissionPrefix = initial ? "InitialOSDialog" : "SubsequentOSDialog";
        final String click = joinMetricNames(permissionPrefix, toClickMetric(clickAllowed));
        final String impression = joinMetricNames(permissionPrefix, "Impressions");
        new MetricEventRecorder()
            .incrementCounter(click)
            .incrementCounter(impression)
            .record();
    }

    /**
     * Record a click of an information interstitial.
     *
     * @param initial whether or not this is the initial or subsequent interstitial.
     * @param clickAllowed whether or not interstitial was allowed.
     */
    public void logInformationInterstitialClick(final boolean initial, final boolean clickAllowed) {
        final String permissionPrefix = initial ? "InitialInformationInterstitial" : "InformationInterstitial";
        final String click = joinMetricNames(permissionPrefix, toClickMetric(clickAllowed));
        new MetricEventRecorder().incrementCounter(click).record();
    }

    /**
     * Record the impression of an information interstitial.
     *
     * @param initial whether or not this is the initial or subsequent interstitial.
     */
    public void logInformationInterstitialImpression(final boolean initial) {
        final String permissionPrefix = initial ? "InitialInformationInterstitial" : "InformationInterstitial";
        final String impression = joinMetricNames(permissionPrefix, "Impressions");
        new MetricEventRecorder().incrementCounter(impression).record();
    }

    /**
     * Record a click of do not ask again.
     */
    public void logDoNotAskAgainClicked() {
        // Reports the stored impression count as the counter value instead of adding one.
        final int systemDialogImpressions = mSharedPreferencesHelper.getCount("SystemDialogImpressionsCount");
        new MetricEventRecorder().addCounter(METRIC_DO_NOT_ASK_AGAIN, systemDialogImpressions).record();
    }

    /**
     * Record a click of a fallback interstitial.
     *
     * @param clickAllowed whether or not interstitial was allowed.
     */
    public void logFallbackInterstitialClick(final boolean clickAllowed) {
        // Only an allowed click counts as a trip to Android settings, and this count feeds
        // logPermissionsEnabledFromAndroidSettings.
        if (clickAllowed) {
            mSharedPreferencesHelper.incrementCount("AndroidSettingsImpressionsCount");
        }

        final String click = joinMetricNames("FallbackInterstitial", toClickMetric(clickAllowed));
        new MetricEventRecorder().incrementCounter(click).record();
    }

    /**
     * Record the impression of a fallback interstitial.
     */
    public void logFallbackInterstitialImpression() {
        final String impression = joinMetricNames("FallbackInterstitial", "Impressions");
        new MetricEventRecorder().incrementCounter(impression).record();
    }

    /**
     * Record permissions being enabled from the Android application settings.
     */
    public void logPermissionsEnabledFromAndroidSettings() {
        final int androidSettingsPermissionImpressions = mSharedPreferencesHelper.getCount("AndroidSettingsImpressionsCount");
        new MetricEventRecorder().addCounter(METRIC_ANDROID_SETTINGS_PERMISSIONS_GRANTED, androidSettingsPermissionImpressions).record();
    }

    private static final String toClickMetric(final boolean clickAllowed) {
        return clickAllowed ? "Allowed" : "Denied";
    }

    /**
     * Builder class for metrics events.
     */
    protected class MetricEventRecorder {

        /**
         * One event per recorder. Every counter name gets the request id in front, e.g.
         * "r1/FallbackInterstitial/Impressions".
         */
        private final MetricEvent mMetricEvent;

        /**
         * Constructs a new Builder object.
         */
        public MetricEventRecorder() {
            mMetricEvent = mMetricsFactory.createMetricEvent("TorriFenPhoneApp", "PermissionService");
        }

        /**
         * Increment a counter associated with the event.
         *
         * @param counterName counter name.
         * @return metric builder.
         */
        public MetricEventRecorder incrementCounter(final String counterName) {
            mMetricEvent.incrementCounter(joinMetricNames(mRequestId, counterName), 1);
            return this;
        }

        /**
         * Add general counter metric with specific value.
         *
         * @param counterName counter name.
         * @param value counter value.
         * @return metric builder
         */
        public MetricEventRecorder addCounter(final String counterName, final double value) {
            mMetricEvent.addCounter(joinMetricNames(mRequestId, counterName), value);
            return this;
        }

        /**
         * Commit metric.
         */
        public void record() {
            // Each requested permission is added as a "permissionRequested" string on every event.
            // Calling record() twice on one recorder adds them again and records the same event
            // again.
            for (final String permission : mRequestedPermissions) {
                mMetricEvent.addString("permissionRequested", permission);
            }
            mMetricsFactory.record(mMetricEvent);
        }
    }
}
