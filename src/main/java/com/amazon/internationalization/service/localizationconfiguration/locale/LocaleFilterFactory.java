package com.amazon.internationalization.service.localizationconfiguration.locale;

import java.util.Locale;
import java.util.Set;

/**
 * Picks the locale filter of a marketplace from its beta locales.
 */
public interface LocaleFilterFactory {
    LocaleFilter obtain(Set<Locale> betaLocales);
}
