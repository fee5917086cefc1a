package com.amazon.shopkit.service.localization.impl.referrer;

import android.os.Build;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.referrer.ReferrerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class is used to record metrics for the LOP referrer feature.
 */
public final class ReferralMetricsRecorder {
    private static final String TAG = "lopReferralCampaign:" + ReferralMetricsRecorder.class.getSimpleName();

    private static final int DEFAULT_COUNTER_INCREMENT = 1;
    private static final String METHOD_NAME = "InstlRefrr";
    private static final String FEATURE_METRIC = "refrr_ft";
    private static final String SYNC_METRIC = "refrr_snc";

    static final String REFERRER_TAG = "_ref_";
    static final String DEVICE_LOCALE_CHECK_PASS = "_dvc_t";
    static final String DEVICE_LOCALE_CHECK_FAIL = "_dvc_f";
    static final String FEATURE_SUCCESS_CASE = "_act_t"; // The feature has successfully performed its action
    static final String FEATURE_FAIL_CASE = "_act_f"; // The feature was not needed in the given scenario
    static final String TRACKER_TAG = "_trkr_";

    static final String CX_EVENT_FIRST = "_t_fl"; // A stored sync event other than the broadcast came first.
    static final String BROADCAST_EVENT_FIRST = "_t_scs"; // The broadcast came first, or no sync event is stored.

    private ReferralMetricsRecorder() {

    }

    public static void saveFeatureMetrics(@Nonnull String refLocale,
                                      boolean localeSupported,
                                      boolean actionTaken,
                                      @Nonnull String trackerId) {
        DebugUtil.Log.d(TAG, "entering saveFeatureMetrics(refLocale: " + refLocale
                + " localeSupported: " + localeSupported + " actionTaken: " + actionTaken
                + " trackingId: " + trackerId + ")");
        // Persists the same two strings that logFeatureMetrics sends at once. The sync string
        // reflects referrer_sync_key as stored at save time.
        saveMetrics("referrer_feature_metric_key",
                getFeatureMetrics(refLocale, localeSupported, actionTaken, trackerId));
        saveMetrics("referrer_sync_metric_key", getSyncMetrics());
    }

    public static void logFeatureMetrics(@Nonnull String refLocale,
                                      boolean localeSupported,
                                      boolean actionTaken,
                                      @Nonnull String trackerId) {
        DebugUtil.Log.d(TAG, "entering logFeatureMetrics(refLocale: " + refLocale
                + " localeSupported: " + localeSupported + " actionTaken: " + actionTaken
                + " trackingId: " + trackerId + ")");
        logMetrics(getFeatureMetrics(refLocale, localeSupported, actionTaken, trackerId));
        logMetrics(getSyncMetrics());
    }

    /**
     * This method is used to create a metric string depending on the following parameters.
     *
     * @param refLocale     contains the referral locale which was captured from the referral.
     * @param localeSupported if the given locale is already supported by mShop as a device locale
     * @param actionTaken     if the feature does an action or if the action is not needed by the feature
     * @param trackingId      contains the tracking id captured from the referral.
     * @return the formatted feature metric name
     */
    static @Nonnull String getFeatureMetrics(@Nonnull String refLocale,
                                           boolean localeSupported,
                                           boolean actionTaken,
                                           @Nonnull String trackingId) {
        DebugUtil.Log.d(TAG, "entering getFeatureMetrics(refLocale: " + refLocale
                + " localeSupported: " + localeSupported + " actionTaken: " + actionTaken
                + " trackingId: " + trackingId + ")");

        // Parts are always in this order. For example, ("de_DE", true, false, "abc") gives
        // "refrr_ft_ref_de_DE_dvc_t_act_f_trkr_abc".
        StringBuilder metricString = new StringBuilder();

        metricString.append(FEATURE_METRIC); // feature metric
        metricString.append(REFERRER_TAG + refLocale); // add referral locale information
        if (localeSupported) {
            metricString.append(DEVICE_LOCALE_CHECK_PASS);
        } else {
            metricString.append(DEVICE_LOCALE_CHECK_FAIL);
        }
        if (actionTaken) {
            metricString.append(FEATURE_SUCCESS_CASE);
        } else {
            metricString.append(FEATURE_FAIL_CASE);
        }
        metricString.append(TRACKER_TAG + trackingId); // add tracking id information

        return metricString.toString();
    }

    static @Nullable String getSyncMetrics() {
        DebugUtil.Log.d(TAG, "entering getSyncMetrics()");

        StringBuilder syncString = new StringBuilder();

        syncString.append(SYNC_METRIC);

        final String firstEventOnDevice = Platform.Factory.getInstance().getDataStore().getString(
                "referrer_sync_key");
        // An empty or missing sync key counts as broadcast first, the same as a stored
        // EVENT_BROADCAST name.
        if (!Util.isEmpty(firstEventOnDevice)
                && !firstEventOnDevice.equals(ReferrerState.EVENT_BROADCAST.toString())) {
            syncString.append(CX_EVENT_FIRST);
        } else {
            syncString.append(BROADCAST_EVENT_FIRST);
        }

        // For example, "refrr_snc_t_scs_mdl_<model>_mft_<manufacturer>_rls_<release>".
        return appendDeviceDetails(syncString.toString());
    }

    public static void logMetrics(@Nonnull String metricName) {
        // Empty names are skipped, so a metric that was never saved sends nothing.
        if (Util.isEmpty(metricName)) {
            return;
        }
        final MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(getMethodName(METHOD_NAME));

        metricEvent.addCounter(metricName, DEFAULT_COUNTER_INCREMENT);

        DebugUtil.Log.d(TAG, "logging metricEvent: " + metricEvent.toString());
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent, Priority.HIGH);
    }

    static void saveMetrics(@Nonnull String key, @Nonnull String value) {
        // An empty key or value writes nothing, leaving any earlier stored value in place.
        if (Util.isEmpty(key) || Util.isEmpty(value)) {
            return;
        }
        Platform.Factory.getInstance().getDataStore().putString(key, value);
    }

    /*
     * helper methods
     */
    static @Nullable String getMethodName(@Nonnull String methodName) {
        if (Util.isEmpty(methodName)) {
            return null;
        }
        String marketplaceId = "_" + ConfigUtils.getString(ShopKitProvider.getService(ContextService.class).
                                                                 getAppContext(),
                                                         R.string.config_marketplace_obfuscated_id);
        return methodName + marketplaceId;
    }

    static @Nullable String appendDeviceDetails(@Nonnull String metric) {
        if (Util.isEmpty(metric)) {
            return null;
        }

        String deviceModel = "_mdl_" + Build.MODEL;
        String deviceManufacturer = "_mft_" + Build.MANUFACTURER;
        String osLevel = "_rls_" + Build.VERSION.RELEASE;

        return metric + deviceModel + deviceManufacturer + osLevel;
    }
}
