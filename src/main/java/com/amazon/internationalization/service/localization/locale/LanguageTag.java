package com.amazon.internationalization.service.localization.locale;

import java.util.Locale;

/**
 * Text forms of locales as the services and web pages exchange them.
 */
public final class LanguageTag {
    private LanguageTag() {
    }

    /**
     * @return language and country joined by an underscore, e.g. "en_US", or the language alone
     *         when the locale has no country
     */
    public static String toLocaleString(final Locale locale) {
        final String language = getBCP47Language(locale);
        return locale.getCountry().isEmpty() ? language : language + "_" + locale.getCountry();
    }

    /**
     * @return the locale's language as a BCP 47 subtag, e.g. "he" (not the legacy "iw")
     */
    public static String getBCP47Language(final Locale locale) {
        return new Locale(locale.getLanguage()).toLanguageTag();
    }
}
