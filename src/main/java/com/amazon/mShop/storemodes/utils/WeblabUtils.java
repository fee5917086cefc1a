package com.amazon.mShop.storemodes.utils;

import com.amazon.mShop.storemodes.R;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * A class containing utility method for Weblabs
 */
public class WeblabUtils {

    private WeblabUtils() {
        // empty default constructor
    }

    /**
     * Checks if the store modes modal cancel button is enabled
     *
     * @return true if weblab is in treatment T1, false otherwise
     */
    public static boolean isStoreModesCancelButtonEnabled() {
        // Any treatment other than "T1", including control, leaves the button disabled. Calling
        // equals on the literal avoids a null check on the treatment.
        return "T1".equals(Weblabs.getWeblab(R.id.APPX_ANDROID_STORE_MODES_MODAL_CANCEL_BUTTON).triggerAndGetTreatment());
    }
}
