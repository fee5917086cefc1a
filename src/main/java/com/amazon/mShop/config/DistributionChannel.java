package com.amazon.mShop.config;

/**
 * The channels that a build of the app is made for (BuildConfig.DISTRIBUTION_CHANNEL).
 */
public enum DistributionChannel {
    /** The app store of the maker's own devices and site. */
    APPSTORE,
    /** The Google Play store: the lite version. */
    GOOGLE_PLAY,
    /** Preinstalled on the maker's Fire OS devices. */
    FIRE_OS,
    /** The beta program. */
    MADS
}
