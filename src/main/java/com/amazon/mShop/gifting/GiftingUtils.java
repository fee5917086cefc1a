package com.amazon.mShop.gifting;

import com.amazon.mShop.weblab.Weblab;

public class GiftingUtils {
    /**
     * Returns the weblab treatment and records the trigger.
     *
     * @return the treatment of the gifts and registries weblab.
     */
    public static String getGiftsAndRegistriesWeblabTreatmentAndRecordTrigger() {
        // Reading the treatment this way also records a weblab trigger on every call.
        return Weblab.MSHOP_GCX_MENU_ITEM_ANDROID.getWeblab().getTreatmentAndRecordTrigger().getTreatment();
    }
}
