/*
 * Decides how the app enters voice: through the Alexa service looked up from ShopKit when it
 * reports itself available, otherwise through VoiceAssistantUtils. Each Alexa query looks the
 * service up afresh on every call, logs any exception it throws and then answers false, so a
 * missing or failing Alexa service reads as "not enabled". The action-bar and search-bar checks
 * consult VoiceAssistantUtils first and ask Alexa only when that says no. The search-bar
 * audio-button check asks ChromeExtensionService instead and does not depend on Alexa.
 */
package com.amazon.mShop.voice.utils;

import android.app.Activity;

import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.chrome.extensions.ChromeExtensionService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for use when entering the voice experience.
 *
 */
public final class VoiceLauncher {

    /**
     * Uses the fully qualified class name as the log tag.
     */
    private static final String TAG = VoiceLauncher.class.getName();

    private VoiceLauncher() {
        // Only static methods that should not be instantiated
    }

    /**
     * @return whether voice is available on the device.
     */
    public static boolean isAvailable() {
        // Either path counts, so true if VoiceAssistantUtils or Alexa can serve voice.
        return VoiceAssistantUtils.isAvailable() || isAlexaAvailable();
    }

    public static void startVoiceExperience(final Activity activity, boolean keyboardEnable, String pageType,
                                            String subPageType, String refMarker) {
        // Alexa takes precedence whenever available; keyboardEnable is passed only to the
        // VoiceAssistantUtils path, so it has no effect when Alexa launches.
        if (isAlexaAvailable()){
            launchAlexa(activity, pageType, subPageType, refMarker);
        }else {
            VoiceAssistantUtils.startVoiceActivity(activity, keyboardEnable, pageType, subPageType, refMarker);
        }
    }

    /**
     * SHopKit method for checking if Alexa is available via the AlexaService
     * @return True if available, false otherwise
     */
    public static boolean isAlexaAvailable() {
        final AlexaService mAlexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        // Stays false both when the service is not registered and when isAvailable throws.
        boolean isAlexaService = false;
        if (mAlexaService != null) {
            try {
                isAlexaService = mAlexaService.isAvailable();
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Unable to query AlexaService via ShopKit", e);
            }
        }
        return isAlexaService;
    }

    /**
     * SHopKit method for checking if Alexa is in the actionbar via the AlexaService
     * @return True if available, false otherwise
     */
    public static boolean isVoiceInActionBarEnabled() {
        // Returning early skips the ShopKit lookup when VoiceAssistantUtils already enables the
        // entry point.
        if (VoiceAssistantUtils.isVoiceInActionBarEnabled()) {
            return true;
        }
        final AlexaService mAlexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        boolean isActionbarAlexa = false;
        if (mAlexaService != null) {
            try {
                isActionbarAlexa = mAlexaService.isActionBarIngressEnabled();
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Unable to query AlexaService via ShopKit", e);
            }
        }
        return isActionbarAlexa;
    }

    /**
     * SHopKit method for checking if Alexa is in the searchbar via the AlexaService
     * @return True if available, false otherwise
     */
    public static boolean isVoiceInSearchBarEnabled() {
        // Same order as the action-bar check: the VoiceAssistantUtils answer wins before Alexa is
        // consulted.
        if (VoiceAssistantUtils.isVoiceInSearchBarEnabled()) {
            return true;
        }
        final AlexaService mAlexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        boolean isSearchbarAlexa = false;
        if (mAlexaService != null) {
            try {
                isSearchbarAlexa = mAlexaService.isSearchBarIngressEnabled();
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Unable to query AlexaService via ShopKit", e);
            }
        }
        return isSearchbarAlexa;
    }

    /**
     * Does nothing if the service is absent or the launch throws; there is no fallback to
     * VoiceAssistantUtils here, so callers choose the path before calling.
     */
    private static void launchAlexa(final Activity activity,String pageType, String subPageType, String refMarker){
        final AlexaService mAlexaService = ShopKitProvider.getServiceOrNull(AlexaService.class);
        if (mAlexaService != null) {
            try {
                // Page type, sub page type and ref marker go to Alexa as metric extras under the
                // service's own keys; null arguments are stored as null values.
                Map<String, Object> metricsExtraMap = new HashMap<>();
                metricsExtraMap.put(AlexaService.METRICS_EXTRA_PAGE_TYPE, pageType);
                metricsExtraMap.put(AlexaService.METRICS_EXTRA_SUB_TYPE, subPageType);
                metricsExtraMap.put(AlexaService.METRICS_EXTRA_REFMARKER, refMarker);
                mAlexaService.launchAlexa(activity, metricsExtraMap);
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Unable to query AlexaService via ShopKit", e);
            }
        }
    }

    public static boolean isInMoveAudioButtonIntoSearchBarExperience() {
        ChromeExtensionService chromeExtensionService = ShopKitProvider.getService(ChromeExtensionService.class);
        // Logs an error and answers false when the lookup yields null, rather than throwing.
        if (chromeExtensionService != null) {
            return chromeExtensionService.isAlexaInSearchBarEnabled();
        } else {
            DebugUtil.Log.e(TAG,"Unable to query ChromeExtensionService via ShopKit");
            return false;
        }
    }
}
