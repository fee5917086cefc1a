package com.amazon.retailsearch.android.api.init;

import android.text.TextUtils;

import com.amazon.searchapp.retailsearch.client.SearchConfiguration;

/**
 * The class is responsible for performing common localization operations
 */
public class LocalizationUtils {

    /**
     * Checks if the locale passed here is same as the one being used to initialize the Retail Search SDK
     * @param locale the locale to compare
     * @return true if current search locale is same as the one passed in the argument else false
     */
    public static boolean isCurrentLocale(final String locale) {
        // A null or empty locale is never a match, and the configuration is not read.
        if (TextUtils.isEmpty(locale)) {
            return false;
        }

        String currentLocale = SearchConfiguration.getConfiguration().getLocale();
        // This is an exact, case-sensitive match; a null configured locale yields false.
        return locale.equals(currentLocale);
    }
}
