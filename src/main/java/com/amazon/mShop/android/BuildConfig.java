package com.amazon.mShop.android;

import com.amazon.mShop.config.DistributionChannel;

//This class provides access to binary specific version information.
public final class BuildConfig{
    public static final String DEFAULT_LOCALE = new String( "en_US" ) ;

    public static final String UPGRADE_PATH = new String( "appstore" ) ;

    //DISTRIBUTION_CHANNEL defines the channel that this version of mShop has been built for.
    public static final DistributionChannel DISTRIBUTION_CHANNEL = DistributionChannel.APPSTORE;
}
