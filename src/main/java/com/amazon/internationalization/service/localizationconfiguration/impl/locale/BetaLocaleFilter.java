/*
 * Returns the supported locales plus every beta locale whose weblab, looked up by name through the
 * WeblabManager given at construction, reports treatment T1.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.impl.weblab.WeblabManager;
import com.amazon.internationalization.service.localizationconfiguration.locale.BetaLocale;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.google.common.base.Preconditions;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Includes beta locales for which the weblab treatment is T1.
 */
public class BetaLocaleFilter implements LocaleFilter {
    private final WeblabManager mManager;

    /**
     * A null manager fails at construction with IllegalArgumentException, not later on the first
     * filter call.
     */
    public BetaLocaleFilter(WeblabManager manager) {
        Preconditions.checkArgument(manager != null);
        mManager = manager;
    }

    @Override
    public Set<Locale> getSupportedLocales(
            Set<Locale> supportedLocales,
            Set<BetaLocale> betaLocales,
            String obfuscatedId) {
        // Using LinkedHashSet to make sure the iteration order is exactly the same as insertion order.
        Set<Locale> filteredLocales = new LinkedHashSet<Locale>(supportedLocales);
        for (BetaLocale betaLocale : betaLocales) {
            // The treatment is fetched for each beta locale, even one that is already supported.
            // With "T1" on the left, a null treatment simply leaves the locale out. Added locales
            // follow the beta set's iteration order and never duplicate an entry that is already
            // there.
            if ("T1".equals(mManager.recordAndGetTreatmentByName(betaLocale.getWeblabName()))) {
                filteredLocales.add(betaLocale.getLocale());
            }
        }
        return filteredLocales;
    }
}
