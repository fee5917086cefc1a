package com.amazon.clouddrive.library.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Values shared across the library.
 */
public final class Constants {
    /** The locales whose language the Cloud Drive web pages are offered in. */
    public static final Set<Locale> SUPPORTED_LOCALES = Collections.unmodifiableSet(new HashSet<Locale>(Arrays.asList(
            Locale.US, Locale.UK, Locale.CANADA, Locale.CANADA_FRENCH, Locale.GERMANY, Locale.FRANCE,
            Locale.ITALY, new Locale("es", "ES"), Locale.JAPAN, Locale.CHINA)));

    private Constants() {
    }
}
