package com.amazon.internationalization.service.localization.locale;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads locales written as "language_COUNTRY" or "language-COUNTRY", e.g. "en_US".
 */
public final class LocaleParser {
    private static final Pattern LOCALE = Pattern.compile("([a-zA-Z]{2,3})(?:[_-]([a-zA-Z]{2}|[0-9]{3}))?");

    private LocaleParser() {
    }

    /**
     * @return the locale, or null when the text is not a locale
     */
    public static Locale parseLocale(final String text) {
        if (text == null) {
            return null;
        }
        final Matcher m = LOCALE.matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        final String language = m.group(1).toLowerCase(Locale.US);
        return m.group(2) == null ? new Locale(language) : new Locale(language, m.group(2).toUpperCase(Locale.US));
    }

    /**
     * Parses a locale of the built-in marketplace configuration.
     *
     * @throws IllegalArgumentException when the text is not a locale
     */
    public static Locale parseLocaleInConfiguration(final String text) {
        final Locale locale = parseLocale(text);
        if (locale == null) {
            throw new IllegalArgumentException("Invalid locale in configuration: " + text);
        }
        return locale;
    }
}
