package com.amazon.vsearch.modes.v2.json;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A name of the modes config in several locales, with the string used where no locale matches.
 */
public class LocalizedName {

    private final Map<String, String> mLocaleStrings = new HashMap<String, String>();
    private String mDefaultLocaleString;

    public void addLocaleString(final String locale, final String name) {
        mLocaleStrings.put(locale, name);
    }

    public void addDefaultLocaleString(final String name) {
        mDefaultLocaleString = name;
    }

    /**
     * @return the name for the locale (its {@code Locale.toString()} form, e.g. "de_DE"), else the
     * default name
     */
    public String getName(final Locale locale) {
        final String name = locale == null ? null : mLocaleStrings.get(locale.toString());
        return name != null ? name : mDefaultLocaleString;
    }
}
