package com.amazon.mobile.mash.weblab;

import com.amazon.mobile.mash.util.CreationException;

/**
 * Utility class for interacting with WebLabs.
 */
public final class WebLabUtil {

    /**
     * Determines if a given weblab has launched for the treatment given during the tagging phase.
     * Default behavior, when there is no weblab factory present, is "don't tag"
     * Use of this method requires access to the following classes
     *    WeblabClient - from com.amazon.mobile.mash.weblab
     *    WeblabClientFactory - from com.amazon.mobile.mash.weblab
     * 
     * @param weblabId - the ID of the weblab
     * @param treatment - the treatment in question
     * @return true only if weblab has launched for the treatment
     */
    public static boolean isWeblabEqualToTreatment(final String weblabId, final String treatment) {
        // Only CreationException is caught, so when no weblab client can be created the answer is
        // false ("don't tag"). Any other exception propagates to the caller.
        try {
            // This call also records a trigger. The result is false if the returned treatment is
            // null, but a null treatment argument throws a NullPointerException.
            return treatment.equals(WeblabClientFactory.getWeblabClient().
                getTreatmentAndRecordTrigger(weblabId));
        } catch (CreationException e) {
            return false;
        }
    }

}
