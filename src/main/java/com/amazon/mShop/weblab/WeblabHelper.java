package com.amazon.mShop.weblab;

import com.amazon.mShop.chrome.R;
import com.amazon.platform.extension.weblab.Weblabs;

public class WeblabHelper {

    private static final String TAG = WeblabHelper.class.getSimpleName();

    /**
     * Utility method for the CRM Weblab.
     *
     * @return true when CRM is in T1 per Weblab. Else false.
     */
    public static boolean isCRMEnabled() {
        // Only the exact treatment "T1" counts as enabled; any other treatment returns false.
        // Comparing from the literal side makes a null treatment give false instead of throwing.
        return "T1".equals(Weblabs.getWeblab(R.id.APPX_ANDROID_CRM_289667).triggerAndGetTreatment());
    }

    /**
     * Utility method for the sequence processor Weblab.
     *
     * @return true when the sequence processor is in T1 per Weblab. Else false.
     */
    public static boolean isSeqProcessorEnabled() {
        return "T1".equals(
                Weblabs.getWeblab(R.id.APPX_SEQ_PROCESSOR_ANDROID_325333).triggerAndGetTreatment());
    }

    /**
     * Follows the same rule as the other flags: enabled only for treatment "T1".
     */
    public static boolean isLevelProcessorEnabled() {
        return "T1".equals(
                Weblabs.getWeblab(R.id.APPX_LV_PROCESSOR_ANDROID_325334).triggerAndGetTreatment());
    }

    /* Utility Method to get the Weblab experiment treatment for {@link APPX_IN_MEMORY_FRAGMENT_LIMIT_PER_ACTIVITY} */
    public static String getFragmentLimitPerActivityTreatment() {
        // Returns the raw treatment string, so the caller decides what each treatment means.
        return Weblabs.getWeblab(
                R.id.APPX_IN_MEMORY_FRAGMENT_LIMIT_PER_ACTIVITY).triggerAndGetTreatment();
    }
}
