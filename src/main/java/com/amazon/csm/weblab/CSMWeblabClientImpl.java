package com.amazon.csm.weblab;

import android.util.Log;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.mash.csm.weblab.CSMWeblabClient;

/**
 * Weblab client implementation for CSM
 * It looks up the weblab by name in {@link Weblab} and falls back to the control treatment.
 */

public class CSMWeblabClientImpl
        implements CSMWeblabClient {

    private static final String TAG = CSMWeblabClientImpl.class.getSimpleName();

    /**
     * Returned whenever the name matches no Weblab constant.
     */
    private static final String DEFAULT_TREATMENT = "C";

    @Override
    public String getWeblabTreatmentAndTrigger(String weblabName) {
        final Weblab weblab = getWeblabByName(weblabName);
        if (weblab != null) {
            // Reading the treatment this way also records a trigger on every call.
            return weblab.getWeblab().getTreatmentAndRecordTrigger().getTreatment();
        } else {
            return DEFAULT_TREATMENT;
        }
    }

    /**
     * Returns null instead of throwing when the name matches no Weblab constant; the miss is only
     * logged.
     */
    private Weblab getWeblabByName(final String weblabName) {
        Weblab weblab = null;

        try {
            weblab = Weblab.valueOf(weblabName);
        } catch (final IllegalArgumentException e) {
            Log.w(TAG, "Error while converting weblab " + weblabName, e);
        }
        return weblab;
    }
}
