package com.amazon.internationalization.service.localizationconfiguration.impl.utils;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * The locales that test automation runs a marketplace in when the debug app asks for the old school
 * locales only: the marketplace's first configured locale, the one it had before it offered more.
 */
public final class LocalesForTestAutomation {

    private LocalesForTestAutomation() {
    }

    public static Set<Locale> getTestLocalesForMarketplaceId(final String obfuscatedId, final Set<Locale> supportedLocales) {
        if (supportedLocales.isEmpty()) {
            return supportedLocales;
        }
        return Collections.singleton(supportedLocales.iterator().next());
    }
}
