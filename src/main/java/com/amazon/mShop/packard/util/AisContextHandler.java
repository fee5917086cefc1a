package com.amazon.mShop.packard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.internationalization.service.localization.locale.LanguageTag;

import java.util.Locale;

/**
 * A process-wide receiver that keeps only the most recently received transition state and
 * requested locale. Callers read these through the getters.
 */
public class AisContextHandler extends BroadcastReceiver {

    //current AIS information, tracked through AisContextHandler
    private String aisTransitionState = "NONE";
    private String aisRequestedLoP = "";

    private AisContextHandler() {


    }

    private static class Holder {
        /**
         * The holder class is initialized on the first getInstance call. JVM class initialization
         * creates the instance exactly once, even across threads.
         */
        private static final AisContextHandler INSTANCE = new AisContextHandler(); //this ensures singleton
    }

    public static AisContextHandler getInstance() {
        return AisContextHandler.Holder.INSTANCE;
    }

    /**
     *
     * Returns aisTransitionState.
     *
     * "NONE" when no AIS data has been received yet.
     */
    public String getAisTransitionState() {

        return aisTransitionState;
    }

    /**
     *
     * Returns aisRequestedLoP.
     *
     * Returns empty string when no requested locale has been received.
     */
    public String getAisRequestedLoP() {

        return aisRequestedLoP;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String transitionState = bundle.getString("aisTransitionState");
            String requestedLoP = "";

            // This check is also false when the extra is absent or holds a null value. In those
            // cases requestedLoP stays "".
            if (bundle.get("requestedLocale") instanceof Locale) {
                Locale requestedLoPObj = (Locale) bundle.get("requestedLocale");
                requestedLoP = LanguageTag.toLocaleString(requestedLoPObj);
            }

            updateAisContext(transitionState, requestedLoP);
        }
    }

    /**
     * Resets the AIS context: transitionState (aisTransitionState) to "NONE" and requestedLoP to empty
     */
    public void updateAisContext() {
        // The public no-argument overload only resets the state to its defaults.
        updateAisContext("NONE", "");
    }

    /**
     *
     * Updates the AIS context. Overrides transitionState and requestedLoP param.
     */
    private void updateAisContext(String transitionState, String requestedLoP) {

        // Nulls are replaced with the defaults here. Both fields start non-null and are assigned
        // nowhere else, so the getters never return null.
        if (requestedLoP == null) {
            requestedLoP = "";
        }

        if (transitionState == null) {
            transitionState = "NONE";
        }

        aisRequestedLoP = requestedLoP;
        aisTransitionState = transitionState;
    }
}
