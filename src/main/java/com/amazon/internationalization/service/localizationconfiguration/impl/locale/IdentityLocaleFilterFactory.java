/*
 * Supplies a filter that passes the supported locales through untouched; the beta locales given to
 * obtain, and those given to the filter, are ignored.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.locale;

import com.amazon.internationalization.service.localizationconfiguration.locale.BetaLocale;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilter;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;

import java.util.Locale;
import java.util.Set;

/**
 * LocaleFilterFactory whose filter returns the supported locales it gets.
 */
public class IdentityLocaleFilterFactory implements LocaleFilterFactory {
    @Override
    public LocaleFilter obtain(Set<Locale> betaLocales) {
        // A new filter object is created on every call, and it returns the caller's own set
        // instance rather than a copy.
        return new LocaleFilter() {
            @Override
            public Set<Locale> getSupportedLocales(Set<Locale> supportedLocales, Set<Locale> betaLocales, String obfuscatedId) {
                return supportedLocales;
            }
        };
    }
}
