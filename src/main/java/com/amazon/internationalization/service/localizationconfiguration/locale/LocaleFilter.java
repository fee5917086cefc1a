package com.amazon.internationalization.service.localizationconfiguration.locale;

import java.util.Locale;
import java.util.Set;

/**
 * Decides which locales of a marketplace the app offers.
 */
public interface LocaleFilter {
    /**
     * @param supportedLocales locales the marketplace supports
     * @param betaLocales locales that a weblab may add to them
     * @param obfuscatedId obfuscated id of the marketplace
     * @return the locales offered
     */
    Set<Locale> getSupportedLocales(Set<Locale> supportedLocales, Set<Locale> betaLocales, String obfuscatedId);
}
