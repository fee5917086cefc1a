/*
 * Filter that leaves beta locales out entirely and ignores the id argument.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.locale.BetaLocale;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;

import java.util.Locale;
import java.util.Set;

/**
 * Includes only supported locales and returns them all.
 */
public class SupportedLocaleOnlyFilter implements LocaleFilter {
    @Override
    public Set<Locale> getSupportedLocales(Set<Locale> supportedLocales, Set<Locale> betaLocales,
            String obfuscatedId) {
        // The caller's own set instance is returned, so later changes to that set show through in
        // the result.
        return supportedLocales;
    }
}
