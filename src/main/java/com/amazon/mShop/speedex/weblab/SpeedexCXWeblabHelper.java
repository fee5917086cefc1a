package com.amazon.mShop.speedex.weblab;

import com.amazon.mShop.weblab.Weblab;

/**
 * Helper for speedex weblabs.
 */
public final class SpeedexCXWeblabHelper {

    /**
     * Get weblab treatment.
     * @param weblabName name of the weblab
     * @return weblab treatment
     */
    public static String getWeblabTreatment(final String weblabName) {
        // Looks the treatment up again on every call; nothing is cached here.
        return Weblab.getWeblab(weblabName).getWeblab().getTreatmentAssignment();
    }
}
