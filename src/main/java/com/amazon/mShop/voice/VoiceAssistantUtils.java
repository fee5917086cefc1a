package com.amazon.mShop.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.shopkit.service.localization.Localization;

/**
 * Static helpers that decide whether the in-app voice assistant can run, and that launch its
 * activity by class name.
 */
public class VoiceAssistantUtils {
    public static final String VOICE_ASSISTANT_SHARED_PREFS = "VoiceAssistantSharedPrefs";
    public static final String VOICE_METRIC_PAGE_TYPE_KEY = "VoiceMetricPageTypeKey";
    public static final String VOICE_SUB_METRIC_KEY = "VoiceSubMetricKey";
    public static final String VOICE_FROM_SEARCH_SUGGESTION_KEY = "VoiceFromSearchSuggestionKey";
    private static final String TAG = VoiceAssistantUtils.class.getSimpleName();
    /**
     * Cached result of the build check. Null means it has not been checked yet; once set, it stays
     * fixed for the life of the process.
     */
    private static Boolean sIsFeatureAvailableInBuild = null;
    public static final String VOICE_ASSISTANT_ENTRY_ACTIVITY = "com.amazon.mShop.voice.assistant.VoiceActivity";

    /**
     * Returns whether we have the capability to start the Voice component and feature enabled
     */
    public static boolean isAvailable() {
        // The cached build check runs first, so the device, microphone and marketplace checks are
        // skipped when the component is absent.
        return isFeatureAvailableInBuild() && isVoiceAssistantSupported();
    }

    /**
     * Return true if this build has Voice assistant component
     */
    private static boolean isFeatureAvailableInBuild() {
        if (sIsFeatureAvailableInBuild == null) {
            // Determine whether voice assistant component exists in this build
            try {
                // Passing false for initialize only checks that the class can be loaded, without
                // running its static initializers.
                Class.forName(VOICE_ASSISTANT_ENTRY_ACTIVITY, false, VoiceLauncher.class.getClassLoader());
                sIsFeatureAvailableInBuild = true;
            } catch (ClassNotFoundException e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    DebugUtil.Log.i(TAG, "Scan It (Flow) is not available in this build", e);
                }
                sIsFeatureAvailableInBuild = false;
            }
        }

        return sIsFeatureAvailableInBuild;
    }

    /**
     * Returns whether voice assistant is supported on a device.
     */
    public static boolean isVoiceAssistantSupported() {
        // if android build SDK Version is less than KIT_KAT
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        // Uses the application context, so this can be called without an activity at hand.
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        // if there is no micriphone
        if (!pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            return false;
        }

        Localization localization = PhoneLibShopKitModule.getComponent().getLocalization();
        Marketplace currentMarketplace = localization.getCurrentMarketplace();
        /**
         * Voice assistant is only enabled for the marketplaces below, and only in their primary locale.
         */
        switch (currentMarketplace.getObfuscatedId()) {
            case "A1F83G8C2ARO7P": // UK
            case "A1VC38T7YXB528": // JP
            case "ATVPDKIKX0DER": // US
            case "A1PA6795UKMFR9": // DE
                // True only when the app locale equals the marketplace's primary locale; any other
                // locale in these marketplaces gives false.
                return currentMarketplace.getPrimaryLocale().equals(localization.getCurrentApplicationLocale());
            default:
                return false;
        }
    }

    /**
     * Starts the Voice Activity that is separated from the main application.
     * @param refmarker DCM refmarker that will be saved from VoiceActivity
     * @param isFromSearchSuggestion Tells if this voice assistant was started from search suggestion bubble
     */
    public static void startVoiceActivity(final Activity currentActivity, boolean isFromSearchSuggestion, String pageType, String subMetric, String refmarker) {
        // the Voice activity is referenced by class name since it may not be part of this build
        Intent voiceAssistantIntent = new Intent();
        // The activity is named by string, so there is no compile-time dependency on it; an
        // explicit intent to a class absent from the build makes startActivity throw
        // ActivityNotFoundException.
        voiceAssistantIntent.setClassName(currentActivity, VoiceAssistantUtils.VOICE_ASSISTANT_ENTRY_ACTIVITY);
        voiceAssistantIntent.putExtra(VOICE_FROM_SEARCH_SUGGESTION_KEY, isFromSearchSuggestion);
        // Empty values are left out of the extras rather than passed along.
        if (!Util.isEmpty(pageType)) {
            voiceAssistantIntent.putExtra(VoiceAssistantUtils.VOICE_METRIC_PAGE_TYPE_KEY, pageType);
        }
        if (!Util.isEmpty(subMetric)) {
            voiceAssistantIntent.putExtra(VoiceAssistantUtils.VOICE_SUB_METRIC_KEY, subMetric);
        }
        if (!Util.isEmpty(refmarker)) {
            voiceAssistantIntent.putExtra("REFMARKER", refmarker);
            // The refmarker is both recorded here at launch and handed to the voice activity.
            RefMarkerMetricsRecorder.getInstance().logRefMarker(refmarker);
        }

        currentActivity.startActivity(voiceAssistantIntent);
        // Must come after startActivity so the fade-in applies to this transition; 0 means no exit
        // animation for the current activity.
        currentActivity.overridePendingTransition(R.anim.voice_fade_in, 0);
    }

}
