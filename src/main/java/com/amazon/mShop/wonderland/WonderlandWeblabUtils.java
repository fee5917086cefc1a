package com.amazon.mShop.wonderland;

import android.os.Build;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.weblab.DefaultWeblab;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.weblab.mobile.IMobileWeblab;

/**
 * Helper class for weblab related functions in Wonderland.
 */
public class WonderlandWeblabUtils {
    
    /**
     * Gets either the APPNAV_ANDROID_WONDERLAND_BETA or APPNAV_ANDROID_WONDERLAND weblab, depending on the app
     * variant. When Wonderland is permanently enabled, a default weblab with the same name and treatment T2
     * is returned instead.
     * 
     * @return weblab
     */
    public static IMobileWeblab getWeblab() {
        // Returns a default weblab fixed at T2 under the same name that the beta or release weblab
        // would carry. Callers then see one name either way.
        if (isPermanentlyEnabled()) {
            String appName = GNOUtils.isBeta() ? Weblab.APPNAV_ANDROID_WONDERLAND_BETA.getWeblab().getName()
                    : Weblab.APPNAV_ANDROID_WONDERLAND.getWeblab().getName();
            return new DefaultWeblab(appName, "T2");
        }
        if (GNOUtils.isBeta()) {
            return Weblab.APPNAV_ANDROID_WONDERLAND_BETA.getWeblab();
        }

        return Weblab.APPNAV_ANDROID_WONDERLAND.getWeblab();
    }
    
    /**
     * Gets the weblab treatmentAssignment (without triggering!) if Wonderland is not permanently enabled,
     * otherwise returns "T2"
     * @return weblab treatment name
     */
    public static String getTreatment() {
        // Skips reading the assignment entirely.
        if (isPermanentlyEnabled()) {
            return "T2";
        }
        return getWeblab().getTreatmentAssignment();
    }

    /**
     * Gets the wonderland weblab treatment and records the trigger if Wonderland is not permanently enabled,
     * otherwise does not trigger and returns true.
     * @return decision for showing the Wonderland content
     */
    public static boolean checkWeblabAndTrigger() {
        if (isPermanentlyEnabled()) {
            return true;
        }
        // Any treatment other than an exact, case-sensitive "C" shows Wonderland. Each call
        // records a trigger.
        return !getWeblab().getTreatmentAndRecordTrigger().getTreatment().equals("C");
    }


    /**
     * Forcefully enable Wonderland for Os version >= 4.4.x in the ATVPDKIKX0DER marketplace
     * @return True if SDK_INT >= 4.4.x and the current marketplace is ATVPDKIKX0DER, otherwise False
     */
    static boolean isPermanentlyEnabled() {
        // The SDK check (API 19 or higher) runs first, so the localization service is queried only
        // on KitKat and later. The marketplace ID must then match exactly.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                && ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId().equals("ATVPDKIKX0DER");
    }

    /**
     * Returns the decision whether or not the application should be started after initializing the Weblabs Node
     * Evaluator before fetching the entire Gateway.
     *
     * @return flag controlling whether the application can be initialized at the earliest possible even before
     * fetching the entire Gateway
     */
    public static boolean initWndAfterGatewayLoadWeblab() {
        // Beta builds read a separate weblab id.
        int weblabId = GNOUtils.isBeta() ? R.id.APPX_ANDROID_DELAYED_WND_START_BETA
                : R.id.APPX_ANDROID_DELAYED_WND_START;
        // Triggers on every call. Returns false only for treatment "C", in any letter case.
        return !"C".equalsIgnoreCase(Weblabs.getWeblab(weblabId).triggerAndGetTreatment());
    }
}
