package com.amazon.mShop.rendering;

import android.util.Log;

import com.amazon.mShop.rendering.api.R;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;

/** Manage experiments associated with mShopRendering library */
public final class MShopRenderingExperiments {

    private static final String TAG = MShopRenderingExperiments.class.getSimpleName();

    private MShopRenderingExperiments() {
        // disable constructor of helper class
    }

    /**
     * JumpStart is on for every treatment except C and T6, and only when the navigation service is
     * enabled.
     */
    public static boolean isJumpStartExperimentEnabled() {
        // The NavigationService check runs first, so the JumpStart weblab is only read while
        // navigation is enabled.
        final boolean mshopKitAvailable =
                ShopKitProvider.getService(NavigationService.class).isEnabled();

        // Skip the weblab lookup while the navigation service is disabled.
        if (!mshopKitAvailable) {
            return false;
        }

        String treatment = Weblabs.getWeblab(R.id.JUMP_START_WEBVIEW).getTreatment();
        return !"C".equals(treatment) && !"T6".equals(treatment);
    }

    /**
     * Blank jank reduction is on when JumpStart is on and the treatment is neither C nor T1.
     */
    public static boolean isReduceBlankJankExperimentEnabled() {
        // The blank-jank treatment is only read once JumpStart is known to be on.
        if (!isJumpStartExperimentEnabled()) {
            return false;
        }

        String treatment = Weblabs.getWeblab(R.id.BLANK_JANK_REDUCTION).getTreatment();
        return !"C".equals(treatment) && !"T1".equals(treatment);
    }

    /**
     * Returns the number after a leading "T", so "T3" gives 3. Any value not starting with "T",
     * such as "C", gives 0. A null or unparsable value, such as "Tx", is logged and also gives 0.
     */
    public static int getWeblabTreatmentDigit(String treatment) {
        int value = 0;
        try {
            if (treatment.startsWith("T")) {
                value = Integer.parseInt(treatment.replace("T", ""));
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to parse treatment int from: '" + treatment + "'", e);
        }
        return value;
    }
}
