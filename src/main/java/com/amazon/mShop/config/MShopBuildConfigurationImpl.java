package com.amazon.mShop.config;

import com.amazon.mShop.android.BuildConfig;

/**
 * mShop MShopBuildConfiguration
 */
public class MShopBuildConfigurationImpl implements MShopBuildConfiguration {

    /**
     * @return the Android BuildConfig.DISTRIBUTION_CHANNEL
     */
    public DistributionChannel getDistributionChannel() {
        // Each getter returns a constant generated at build time, so the value cannot change while
        // the app is running.
        return BuildConfig.DISTRIBUTION_CHANNEL;
    }

    /**
     * @return the Android BuildConfig.UPGRADE_PATH
     */
    public String getUpgradePath() {
        return BuildConfig.UPGRADE_PATH;
    }

    /**
     * @return the Android BuildConfig.DEFAULT_LOCALE
     */
    public String getDefaultLocale() {
        return BuildConfig.DEFAULT_LOCALE;
    }

    /**
     * @return the features that the application builds against.
     */
    public String[] getFeatures() {
        // Each call returns a new, empty array, so callers never share one array.
        return new String[] {};
    }

    /**
     * @return always false
     */
    @Override
    public boolean isDebuggable() {
        // This is false for every build, whatever the build type, because it ignores BuildConfig.
        return false;
    }
}
