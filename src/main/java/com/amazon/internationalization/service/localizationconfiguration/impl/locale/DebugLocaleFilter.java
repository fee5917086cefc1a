package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.impl.utils.LocalesForTestAutomation;
import com.amazon.internationalization.service.localizationconfiguration.impl.weblab.WeblabManager;
import com.amazon.internationalization.service.localizationconfiguration.locale.BetaLocale;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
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
 * depending on the treatment the client gets for the old school locales only weblab.
 */
public class DebugLocaleFilter implements LocaleFilter {
    private final WeblabManager mWeblabManager;

    public DebugLocaleFilter(WeblabManager manager) {
        Preconditions.checkArgument(manager != null);
        mWeblabManager = manager;
        // Registered once, here, so the weblab is known before the first call to
        // getSupportedLocales records it.
        mWeblabManager.registerWeblab("OLD_SCHOOL_LOCALES_ONLY_89619");
    }

    @Override
    public Set<Locale> getSupportedLocales(Set<Locale> supportedLocales, Set<BetaLocale> betaLocales,
            String obfuscatedId) {
        Set<Locale> filteredLocales;
        String testTreatment = mWeblabManager.recordAndGetTreatmentByName("OLD_SCHOOL_LOCALES_ONLY_89619");
        // Any treatment other than exactly "T1", including null, takes the else branch.
        if ("T1".equals(testTreatment)) {
            filteredLocales = LocalesForTestAutomation.getTestLocalesForMarketplaceId(obfuscatedId, supportedLocales);
        }
        else {
            // Every beta locale is added whatever its own weblab treatment is. A fresh set is used
            // so the caller's set is never modified.
            filteredLocales = new LinkedHashSet<Locale>();
            filteredLocales.addAll(supportedLocales);
            for(BetaLocale betaLocale : betaLocales) {
                filteredLocales.add(betaLocale.getLocale());
            }
        }
        return filteredLocales;
    }
}
