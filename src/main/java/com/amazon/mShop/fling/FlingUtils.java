/*
 * Decides whether the Fling feature may run. A build check looks up a Fling initializer class by
 * name once and caches the answer in a static field. A runtime check reads the current marketplace
 * and, for some marketplaces, a weblab treatment. isAvailable requires both checks, while
 * startFlingDebugActivity needs only the build check and launches a debug settings screen by class
 * name.
 */
package com.amazon.mShop.fling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Utility class for Fling
 */

public class FlingUtils {

    /**
     * Three states: null until isFeatureAvailableInBuild first runs, then true or false for the
     * rest of the process.
     */
    private static Boolean sIsFeatureAvailableInBuild;

    private static final String TAG = FlingUtils.class.getSimpleName();

    /**
     * The set of marketplaces in which Fling is supported.
     */
    private static final Set<String> SUPPORTED_MARKETPLACES = ImmutableSet.of("A2EUQ1WTGCTBG2", "A13V1IB3VIYZZH", "A1VC38T7YXB528",
            "A1PA6795UKMFR9", "ATVPDKIKX0DER", "A1RKKUPIHCS9HS", "APJ6JRA9NG5V4",
            "A1F83G8C2ARO7P", "A21TJRUUN4KGV", "A1AM78C64UM0Y8", "A2Q3Y263D00KWC",
            "A39IBJ37TRP1C6", "A33AVAJ2PDY3EV", "A2VIGQ35RCS4UG");

    /**
     * Returns whether Fling is available at run time.  This checks build config and weblabs.
     * @return true if Fling is available, false otherwise.
     */
    public static boolean isAvailable() {
        // The build check comes first, so in a build without Fling the && skips the marketplace
        // and weblab lookups.
        return isFeatureAvailableInBuild() && isFlingEnabled();
    }

    /**
     * Returns whether Fling is enabled.
     * This checks marketplace and weblabs
     * @return true if Fling Weblab treatment is enabled for the marketplace.
     */
    public static boolean isFlingEnabled() {
        Marketplace currentMarketplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        boolean enabled = false;

        // With no current marketplace the method returns false.
        if (currentMarketplace != null) {
            String obfuscatedId = currentMarketplace.getObfuscatedId();
            if (SUPPORTED_MARKETPLACES.contains(obfuscatedId)) {
                // Two supported marketplaces share one weblab and one marketplace has another. A
                // weblab enables Fling only when its treatment is exactly "T1", so any other or
                // null treatment leaves it off. Every other supported marketplace is on without a
                // weblab.
                if ("A39IBJ37TRP1C6".equals(obfuscatedId) || "A33AVAJ2PDY3EV".equals(obfuscatedId)) {
                    enabled = "T1".equals(Weblab.FLING_ANDROID_EUX_AU_155657.getWeblab().getTreatmentAssignment());
                } else if ("A21TJRUUN4KGV".equals(obfuscatedId)) {
                    // Unlike the branch above, this reads the treatment through
                    // getTreatmentAndRecordTrigger, so the lookup also records a trigger for this
                    // weblab.
                    enabled = "T1".equals(Weblab.FLING_IN_93891.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
                } else {
                    enabled = true;
                }
            }
        }

        return enabled;
    }

    public static void startFlingDebugActivity(Context context) {
        Preconditions.checkNotNull(context, "Context must not be null.");
        // Both argument checks run before the build check, so a null or non-Activity context
        // throws even in a build without Fling.
        Preconditions.checkArgument(context instanceof Activity, "Context is not an activity.");
        if (isFeatureAvailableInBuild()) {
            Intent intent = new Intent();
            // The target is named by string rather than a class literal, so this compiles without
            // a direct reference to the debug activity; it runs only after the build check passed.
            intent.setClassName(context, "com.amazon.mShop.fling.FlingDebugSettingsActivity");
            context.startActivity(intent);
        }
    }

    private static boolean isFeatureAvailableInBuild() {
        if (sIsFeatureAvailableInBuild == null) {
            try {
                // Passing false loads the class without running its static initializers; only
                // whether it exists matters here.
                Class.forName("com.amazon.mShop.fling.FlingInitializer", false, FlingUtils.class.getClassLoader());
                sIsFeatureAvailableInBuild = true;
            } catch (ClassNotFoundException e) {
                DebugUtil.Log.i(TAG, "Fling is not available in this build", e);
                sIsFeatureAvailableInBuild = false;
            }
        }
        return sIsFeatureAvailableInBuild;
    }
}
