package com.amazon.mShop.util;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Locale;

/**
 * Names of marketplaces as the country and language pickers show them.
 */
public class LocaleConfigUtils {

    private LocaleConfigUtils() {
    }

    /**
     * The marketplace's country name from the marketplace resources. A marketplace that has no
     * such resource gets its country's name in the app's current language.
     */
    public static String getCountryName(Marketplace marketplace, Localization localization) {
        final String resourceId = ResourcesUtils.getCountryNames(marketplace.getObfuscatedId());
        if (resourceId != null) {
            return ResourcesUtils.getMarketplaceSpecificString(resourceId);
        }
        return new Locale("", marketplace.getPrimaryLocale().getCountry())
                .getDisplayCountry(localization.getCurrentApplicationLocale());
    }
}
