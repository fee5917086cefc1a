package com.amazon.mShop.voice;

import android.app.Activity;
import android.content.Context;

import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.shopkit.runtime.OptionalService;

/**
 * Chooses between Alexa and the in-app voice assistant; both methods here must agree on that
 * choice.
 */
public final class VoiceLauncher {
    private static final String TAG = VoiceLauncher.class.getName();

    /**
     * Make the constructor private
     */
    private VoiceLauncher() {
    }

    /**
     * Returns whether we have the capability to start the Voice component and feature enabled
     */
    public static boolean isAvailable() {
        // True if either path works. Alexa is queried only when the in-app assistant is
        // unavailable.
        return VoiceAssistantUtils.isAvailable() || isAlexaAvailable();
    }

    /**
     * Starts either the native voice assistant/experience or Alexa, depending on availability.
     * @param refmarker DCM refmarker that will be saved from VoiceActivity
     * @param isFromSearchSuggestion Tells if this voice assistant was started from search suggestion bubble
     */
    public static void startVoiceExperience(final Activity currentActivity, boolean isFromSearchSuggestion, String pageType, String subMetric, String refmarker) {
        // Alexa wins whenever it is available, even if the in-app assistant is available too.
        if (isAlexaAvailable()) {
            launchAlexa(currentActivity);
        } else {
            VoiceAssistantUtils.startVoiceActivity(currentActivity, isFromSearchSuggestion, pageType, subMetric, refmarker);
        }
    }

    /**
     * Invokes the Alexa service to determine if Alexa is available on this device.
     */
    private static boolean isAlexaAvailable() {
        OptionalService<AlexaService> alexaManager = PhoneLibShopKitModule.getComponent().getAlexaService();
        // Any exception from looking up or querying the service is logged and treated as
        // unavailable.
        try {
            if (alexaManager.isPresent()) {
                Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
                return alexaManager.get().isAvailable(context);
            }
        }
        catch (Exception ex) {
            DebugUtil.Log.e(TAG, "Unable to query AlexaService via ShopKit", ex);
        }

        return false;
    }

    /**
     * Invokes the Alexa service to launch Alexa.
     */
    private static void launchAlexa(Activity activity) {
        OptionalService<AlexaService> alexaManager = PhoneLibShopKitModule.getComponent().getAlexaService();
        try {
            // Called only from startVoiceExperience after isAlexaAvailable returned true; if the
            // service is absent, nothing is launched.
            if (alexaManager.isPresent()) {
                alexaManager.get().launchAlexa(activity);
            }
        }
        catch (Exception ex) {
            DebugUtil.Log.e(TAG, "Unable to query AlexaService via ShopKit", ex);
        }
    }
}
