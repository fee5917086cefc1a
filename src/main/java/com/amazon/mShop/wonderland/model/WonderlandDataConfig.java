/*
 * Holds the marketplace and locale passed to its constructor in package-private fields, so only
 * classes in this package can read them.
 */
package com.amazon.mShop.wonderland.model;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

/**
 * Holds the Marketplace and Locale.
 */
public class WonderlandDataConfig {

    Marketplace mMarketplace;
    Locale mLocale;

    public WonderlandDataConfig(Marketplace marketplace, Locale locale) {
        mMarketplace = marketplace;
        mLocale = locale;
    }

}
