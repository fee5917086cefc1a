/*
 * Decides whether pantry free shipping is on from the current marketplace and a weblab treatment.
 */
package com.amazon.pantry.util;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class FeatureUtil {

    /**
     * Both checks must pass; the literals sit on the left, so a null marketplace id or null
     * treatment gives false instead of throwing.
     */
    public static boolean enableFreeShipping() {
        String marketplaceId = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId();
        // Only enabled for a single marketplace with the P3 treatment
        return "A1VC38T7YXB528".equals(marketplaceId) && Constants.TREATMENT_T1.equalsIgnoreCase(Weblab.PANTRY_FREESHIPPING_P3.getWeblab().getTreatmentAssignment());
    }
}
