package com.amazon.mobile.ssnap.internal.datastore;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;

/**
 * Utilities for APIs that interact with SharedPreferences.
 * The utils should help provide contextual information about storing data to the user
 */
public class SharedPrefsUtil {
    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private SharedPrefsUtil() { }

    /**
     * Appends the current marketplace's obfuscated ID to the given SharedPreference key name.
     * @param key The base key name to append marketplace information
     * @return The modified key name
     */
    public static String wrapKeyWithCurrentMarketplace(final String key) {
        // The marketplace is read at call time, so the same base key maps to a different entry
        // after a marketplace switch.
        final Marketplace currentMarketplace = SsnapShopKitModule
                .getSubcomponent()
                .getLocalization()
                .getCurrentMarketplace();
        return wrapKeyWithMarketplace(key, currentMarketplace);
    }

    /**
     * Appends the given {@link Marketplace}'s obfuscated ID to the given SharedPreference key name.
     * @param key The base key name to append marketplace information
     * @param marketplace The marketplace to append
     * @return The modified key name
     */
    public static String wrapKeyWithMarketplace(final String key, final Marketplace marketplace) {
        return key + '_' + marketplace.getObfuscatedId();
    }
}
