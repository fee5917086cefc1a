package com.amazon.mobile.ssnap.util;

import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.Weblab;
import com.google.common.base.Strings;

import javax.annotation.Nullable;

public class WeblabUtil {
    public static final String DEFAULT_TREATMENT = "C";

    private static String TAG = WeblabUtil.class.getSimpleName();

    /**
     * Returns a weblab with a particular weblab name. Returns null if <code>weblabName</code> is null or there
     * is a weblab exception.
     */
    @Nullable
    public static Weblab getWeblabByName(String weblabName) {
        // Null or empty names return null without consulting the weblab framework.
        if (Strings.isNullOrEmpty(weblabName)) {
            return null;
        }

        try {
            return Weblab.getWeblab(weblabName);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * Get treatment for a weblab
     * @param weblabName name of the weblab
     * @param isTrigger a weblab should only be triggered when user has a noticeable experience
     *
     * @return  control treatment if weblab has not started or there is an exception
     */
    public static String getTreatmentAssignmentForWeblab(final String weblabName, boolean isTrigger) {
        // Starts as control, so empty names and lookup errors both return "C".
        String treatment = DEFAULT_TREATMENT;
        if (Strings.isNullOrEmpty(weblabName)) {
            return treatment;
        }
        try {
            final RedstoneWeblabController weblabController = RedstoneWeblabController.getInstance();
            // Only the trigger path records a trigger. The other path reads the assignment without
            // recording exposure.
            if (isTrigger) {
                treatment = weblabController.getWeblab(weblabName, DEFAULT_TREATMENT)
                        .getTreatmentAndRecordTrigger().getTreatment();
            } else {
                treatment = weblabController.getWeblab(weblabName, DEFAULT_TREATMENT)
                        .getTreatmentAssignment();
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "Error getting treatment assignment since weblab " + weblabName + " is not registered yet!", e);
        }
        return treatment;
    }
}
