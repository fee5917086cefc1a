package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.impl.utils.LocalesForTestAutomation;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.google.common.base.Preconditions;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Returns either:
 *
 * - The test locales for the marketplace
 *   or
 * - All supported locales (including beta locales)
 *
 * depending on the old school locales setting of the debug preferences.
 */
public class DebugLocaleFilter implements LocaleFilter {
    private final MozartDebugPreferences mDebugPreferences;

    public DebugLocaleFilter(MozartDebugPreferences debugPreferences) {
        Preconditions.checkArgument(debugPreferences != null);
        mDebugPreferences = debugPreferences;
    }

    @Override
    public Set<Locale> getSupportedLocales(Set<Locale> supportedLocales, Set<Locale> betaLocales,
            String obfuscatedId) {
        Set<Locale> filteredLocales;
        if (mDebugPreferences.getBoolean(MozartDebugSettings.OLD_SCHOOL_LOCALES)) {
            filteredLocales = LocalesForTestAutomation.getTestLocalesForMarketplaceId(obfuscatedId, supportedLocales);
        }
        else {
            // Every beta locale is added. A fresh set is used so the caller's set is never modified.
            filteredLocales = new LinkedHashSet<Locale>();
            filteredLocales.addAll(supportedLocales);
            filteredLocales.addAll(betaLocales);
        }
        return filteredLocales;
    }
}
