package com.amazon.mShop.appstore.underground;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.ConfigUtils;

/**
 * Utility class that abstracts the configuration for the Underground Branding.
 */
public class UndergroundUtils {
    private Context mContext = null;

    private UndergroundUtils() {
        // The application context lives as long as the process, so keeping it in this singleton
        // does not hold on to an activity.
        mContext = AndroidPlatform.getInstance().getApplicationContext();
    }

    /**
     * The holder class creates the instance lazily and thread-safely on the first call.
     * AndroidPlatform must already be set up by then.
     */
    public static UndergroundUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns if we should show underground branding or not
     */
    public boolean shouldShowUndergroundBranding() {
        // The preload check runs first, and && stops early, so preload builds never read the
        // resource or marketplace config.
        return !BuildUtils.isPreload(mContext) &&
                getUndergroundBrandingAvailableInBuild() &&
                getUndergroundBrandingAvailableInCurrentMarketplace();
    }

    /**
     * Returns if the build is configured to show underground branding
     */
    private boolean getUndergroundBrandingAvailableInBuild() {
        boolean availableInBuild = mContext.getResources()
            .getBoolean(R.bool.config_underground_branding_enabled_in_build);
        return availableInBuild;
    }

    /**
     * Returns if the current marketplace is configured to show underground branding
     */
    private boolean getUndergroundBrandingAvailableInCurrentMarketplace() {
        boolean availableInCurrentMarketplace =
                ConfigUtils.isEnabled(R.string.config_underground_branding_enabled);
        return availableInCurrentMarketplace;
    }

    /**
     * Singleton Holder
     */
    private static class Holder {
        static final UndergroundUtils INSTANCE = new UndergroundUtils();
    }
}
