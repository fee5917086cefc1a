package com.amazon.shopkit.service.localization.impl.locale;

import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.google.common.base.Preconditions;

import java.util.Locale;

public class LocaleCookieHelper {

    /**
     * Create the language cookie string for the given marketplace and locale combination.
     *
     * @param marketplace marketplace to be set
     * @param locale locale to be set
     * @return Generated cookie string
     * @throws IllegalArgumentException if an argument is null or the marketplace has no language cookie name
     */
    public static String createCookieString(final Marketplace marketplace, final Locale locale)
            throws IllegalArgumentException {

        Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
        Preconditions.checkArgument(locale != null, "locale cannot be null");

        // Checked before formatting, so a cookie with an empty name is never built.
        if (TextUtils.isEmpty(marketplace.getLanguageCodeCookieName())) {
            throw new IllegalArgumentException("No Cookie information found for the requested Marketplace " +
                    "(" + marketplace.getMarketplaceName() + ").");
        }

        // Example: cookie name "lc", locale en_US and marketplace name "Example.COM" give
        // "lc=en_US; Domain=.example.com; Path=/". Lowercasing uses Locale.US so the result does
        // not depend on the device locale.
        final String LOCALE_COOKIE_FORMAT = "%s=%s; Domain=.%s; Path=/";

        //Format: <cookieName>=<locale>; Domain=.<marketplace name>; Path=/
        return String.format(LOCALE_COOKIE_FORMAT,
                marketplace.getLanguageCodeCookieName(),
                locale.toString(),
                marketplace.getMarketplaceName().toLowerCase(Locale.US));
    }

    /**
     * Private empty Constructor to avoid instantiation of the class
     */
    private LocaleCookieHelper() {
    }

}
