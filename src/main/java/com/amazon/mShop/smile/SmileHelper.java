package com.amazon.mShop.smile;

import com.amazon.mShop.smile.api.SmileAPI;
import com.amazon.platform.service.ShopKitProvider;

public class SmileHelper {

    /**
     * Check if Smile mode is enabled
     * @return True only when Smile mode is explicitly enabled. False otherwise including when SmileAPI is not available
     */
    public static boolean isSmileModeEnabled() {
        // A missing SmileAPI service yields null, which the short-circuit reports as Smile mode
        // off.
        SmileAPI smileAPI = ShopKitProvider.getServiceOrNull(SmileAPI.class);
        return smileAPI != null && smileAPI.isSmileModeEnabled();
    }

    /**
     * Whether the app is in Smile mode, under the name the navigation menu asks it by (its charity entries show only then).
     */
    public static boolean isSmile() {
        return isSmileModeEnabled();
    }
}
