package com.amazon.vsearch.modes.v2.json;

import java.util.HashMap;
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
}
