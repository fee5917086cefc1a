/*
 * Process-wide singleton that turns a referral value carrying a language tag and tracking id into
 * a locale switch, depending on whether the shared ReferrerStateHolder shows the broadcast or the
 * CX load. saveReferralLanguage parses the referral and either stores language and tracking id in
 * the platform DataStore or, when the state is anything but EVENT_BROADCAST, logs feature metrics
 * at once with no action taken. switchLanguageBasedOnReferral later reads the stored pair, checks
 * the current marketplace's locales, saves feature and sync metrics and may switch the app locale.
 * logMetrics and then featureCleanUp flush the saved metrics and clear the DataStore keys this
 * flow writes.
 */
package com.amazon.shopkit.service.localization.impl.referrer;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localization.locale.LocaleParser;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.referrer.ReferrerState;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class LOPReferralFeature {
    private static final String TAG = "lopReferralCampaign:" + LOPReferralFeature.class.getSimpleName();

    private static LOPReferralFeature INSTANCE = null;

    private static final String LOP_BROADCAST_RECEIVED = "lop_br_rcvd";

    private static final int MINIMUM_SUPPORTED_LOCALES = 2;
    static final String REFERRER_TAG = "language_tag";
    static final String TRACKING_ID_TAG = "trackingid_tag";

    /**
     * Shared state for the whole flow: every decision between storing, logging and switching is
     * read from this holder.
     */
    ReferrerStateHolder mStateHolder = new ReferrerStateHolder();

    private LOPReferralFeature() {

    }

    private static class LazyHolder {
        static final LOPReferralFeature INSTANCE = new LOPReferralFeature();
    }

    public static LOPReferralFeature getInstance() {
        return LazyHolder.INSTANCE;
    }

    /*
     * Whenever it receives an event from CX or Broadcast, we set the state accordingly.
     */
    public synchronized void setState(ReferrerState action) {
        mStateHolder.setReferrerState(action);
    }

    /*
     * This method will return true if CX loads first Vs. Broadcast.
     */
    boolean hasCXLoadedFirst() {
        // True for any state other than EVENT_BROADCAST, including whatever the holder reports
        // before any event has been set.
        return ReferrerState.EVENT_BROADCAST != mStateHolder.getReferrerState();
    }

    public void saveReferralLanguage(@Nonnull String referralValue) {
        if (Util.isEmpty(referralValue)) {
            DebugUtil.Log.d(TAG, "referralValue is empty");
            return;
        }

        // Only the exact keys language_tag and trackingid_tag are read back; both must be
        // non-empty for the referral to count.
        HashMap<String, String> mHashedReferralMap = parseReferralUrl(referralValue);
        final String referralLanguage = mHashedReferralMap.get(REFERRER_TAG);
        final String trackingId = mHashedReferralMap.get(TRACKING_ID_TAG);
        DebugUtil.Log.d(TAG, "referralLanguage: " + referralLanguage + " trackingId: " + trackingId);

        if (Util.isEmpty(referralLanguage) || Util.isEmpty(trackingId)) {
            DebugUtil.Log.d(TAG, "referralLanguage and/or trackingId is empty");
            return;
        }

        // The broadcast-received counter is logged only after a valid language and tracking id
        // were found.
        ReferralMetricsRecorder.logMetrics(LOP_BROADCAST_RECEIVED); // broadcast event recorded

        // With the state at EVENT_BROADCAST the pair is kept in the DataStore for
        // switchLanguageBasedOnReferral; otherwise no switch is attempted and the metrics go out
        // immediately with actionTaken false.
        if (!hasCXLoadedFirst()) {
            // Broadcast loaded before CX
            DebugUtil.Log.d(TAG, "Broadcast came before CX load");
            DataStore store = Platform.Factory.getInstance().getDataStore();
            store.putString("referrer_lop_key", referralLanguage);
            store.putString("referrer_tracker_key", trackingId);
        } else {
            // CX loaded before Broadcast
            DebugUtil.Log.d(TAG, "Broadcast came after CX load");
            ReferralMetricsRecorder.logFeatureMetrics(referralLanguage,
                                                          isSupportedDeviceLocaleNotDefault(getConfigurationLocale(
                                                                  Resources.getSystem().getConfiguration())),
                                                          false,
                                                          trackingId);
        }
    }

    public void switchLanguageBasedOnReferral() {
        DebugUtil.Log.d(TAG, "switchLanguageBasedOnReferral() called");
        // Proceeds only when the state is EVENT_BROADCAST; the pair stored by saveReferralLanguage
        // is required as well.
        if (hasCXLoadedFirst()) {
            DebugUtil.Log.d(TAG, "CX has already loaded");
            return;
        }

        DataStore store = Platform.Factory.getInstance().getDataStore();
        String referralLanguage = store.getString("referrer_lop_key");
        String trackingId = store.getString("referrer_tracker_key");

        if (Util.isEmpty(referralLanguage) || Util.isEmpty(trackingId)) {
            DebugUtil.Log.d(TAG, "referralLanguage and/or trackingId is empty");
            return;
        }

        final Locale locale = LocaleParser.parseLocale(referralLanguage);
        final Locale configurationLocale = getConfigurationLocale(Resources.getSystem().getConfiguration());

        // When the rules reject the switch, metrics are still saved with actionTaken false so
        // logMetrics can report the outcome later.
        if (!isFeatureNeeded(configurationLocale, locale)) {
            DebugUtil.Log.d(TAG, "feature not needed due to failure of one or more business rules");
            ReferralMetricsRecorder.saveFeatureMetrics(
                referralLanguage,
                isSupportedDeviceLocaleNotDefault(configurationLocale),
                false,
                trackingId
            );
            return;
        }

        // Metrics and the success marker are written before the switch and stay in the DataStore
        // until logMetrics and featureCleanUp run.
        ReferralMetricsRecorder.saveFeatureMetrics(
                referralLanguage,
                isSupportedDeviceLocaleNotDefault(configurationLocale),
                true,
                trackingId
        );
        store.putString("referrer_result_key", "lop_success");
        ShopKitProvider.getService(Localization.class).switchLocale(locale);
    }

    /**
     * Checks run in order and the first failure returns false: the referral locale must be
     * non-empty, the current marketplace must support at least two locales, the device locale must
     * not be a supported non-primary one, and the referral locale must be supported. Example:
     * supported {en_US, es_US} with primary en_US; device en_US and referral es_US passes, while
     * device es_US fails the third check.
     */
    boolean isFeatureNeeded(@Nonnull Locale devLocale, @Nonnull Locale refLocale) {
        DebugUtil.Log.d(TAG, "entering isFeatureNeeded(deviceLocale: " + devLocale + " referralLocale: " + refLocale + ")");
        if (isLocaleEmpty(refLocale)) {
            DebugUtil.Log.d(TAG, "Referral Locale is not proper");
            return false;
        }

        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Set<Locale> supportedLocales = localization.getCurrentMarketplace().getSupportedLocales();

        if (supportedLocales.size() < MINIMUM_SUPPORTED_LOCALES) {
            DebugUtil.Log.d(TAG, "Supported Locales is less than 2");
            return false;
        }

        if (isSupportedDeviceLocaleNotDefault(devLocale)) {
            DebugUtil.Log.d(TAG, "Device locale is supported and not primary");
            return false;
        }

        if (!supportedLocales.contains(refLocale)) {
            DebugUtil.Log.d(TAG, "Referral locale is not supported");
            return false;
        }

        return true;
    }

    @Nullable
    Locale getConfigurationLocale(@Nonnull Configuration configuration) {
        // Before Android N the single configuration locale field is used; from N on, the first
        // entry of the LocaleList, the top-priority locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return configuration.locale;
        } else {
            return configuration.getLocales().get(0);
        }
    }

    @Nonnull
    HashMap<String,String> parseReferralUrl(@Nullable String referralValue) {
        HashMap<String, String> mapToReturn = new HashMap<>();
        if (Util.isEmpty(referralValue)) {
            return mapToReturn;
        }

        // Both tag names must appear somewhere in the value before any parsing is done; otherwise
        // an empty map is returned.
        if (referralValue.contains(REFERRER_TAG) && referralValue.contains(TRACKING_ID_TAG)) {
            DebugUtil.Log.d(TAG, "entering parseReferralUrl(referralValue: " + referralValue + ")");
            String queryParams[] = referralValue.split("&");

            for (int i = 0; i < queryParams.length; i++) {
                // Example: "language_tag=es_US&trackingid_tag=abc" yields {language_tag=es_US,
                // trackingid_tag=abc}. A parameter with no value or more than one '=' splits into
                // a length other than 2 and is dropped, and a later parameter with the same name
                // overwrites an earlier one.
                if (queryParams[i].contains(REFERRER_TAG) || queryParams[i].contains(TRACKING_ID_TAG)) {
                    String paramVal[] = queryParams[i].split("=");
                    if (paramVal.length == 2) {
                        mapToReturn.put(paramVal[0], paramVal[1]);
                    }
                }
            }
        }
        return mapToReturn;
    }

    boolean isLocaleEmpty(@Nullable Locale locale) {
        return Util.isEmpty(LanguageTag.toLocaleString(locale));
    }

    boolean isSupportedDeviceLocaleNotDefault(@Nonnull Locale deviceLocale) {
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Set<Locale> supportedLocales = localization.getCurrentMarketplace().getSupportedLocales();
        final Locale primaryLocale = localization.getCurrentMarketplace().getPrimaryLocale();
        // True only when the device locale is one of the current marketplace's supported locales
        // and differs from its primary locale.
        return supportedLocales.contains(deviceLocale) && !primaryLocale.equals(deviceLocale);
    }

    /**
     * Removes the pair, the result marker and both saved metric strings; logMetrics must run first
     * or the saved metrics are lost.
     */
    public void featureCleanUp() {
        DebugUtil.Log.d(TAG, "featureCleanUp() called");

        DataStore store = Platform.Factory.getInstance().getDataStore();
        store.remove("referrer_lop_key");
        store.remove("referrer_tracker_key");
        store.remove("referrer_result_key");
        store.remove("referrer_feature_metric_key");
        store.remove("referrer_sync_metric_key");
    }

    public void resetReferrerState() {
        mStateHolder.resetReferrerState();
    }

    public void logMetrics() {
        DebugUtil.Log.d(TAG, "logMetrics() called");

        DataStore store = Platform.Factory.getInstance().getDataStore();
        // Keys with no saved value are skipped because ReferralMetricsRecorder.logMetrics returns
        // early on an empty name.
        ReferralMetricsRecorder.logMetrics(store.getString("referrer_feature_metric_key"));
        ReferralMetricsRecorder.logMetrics(store.getString("referrer_sync_metric_key"));
    }
}
