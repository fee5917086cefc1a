package com.amazon.internationalization.service.localization.locale;

import java.util.List;
import java.util.Locale;

/**
 * Finds the supported locale closest to a requested one: the same language and country, else the
 * same language, else the fallback.
 */
public class LocaleMatcher {
    private final List<Locale> mSupportedLocales;
    private final Locale mFallback;

    public LocaleMatcher(final List<Locale> supportedLocales, final Locale fallback) {
        mSupportedLocales = supportedLocales;
        mFallback = fallback;
    }

    /**
     * @param requested a locale such as "en_US" or "en"
     * @return the closest supported locale, or the fallback (which may be null)
     */
    public Locale match(final String requested) {
        final Locale locale = LocaleParser.parseLocale(requested);
        if (locale == null) {
            return mFallback;
        }
        Locale sameLanguage = null;
        for (final Locale supported : mSupportedLocales) {
            if (supported.equals(locale)) {
                return supported;
            }
            if (sameLanguage == null && supported.getLanguage().equals(locale.getLanguage())) {
                sameLanguage = supported;
            }
        }
        return sameLanguage != null ? sameLanguage : mFallback;
    }
}
