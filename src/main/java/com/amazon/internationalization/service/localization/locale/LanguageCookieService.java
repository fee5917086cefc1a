package com.amazon.internationalization.service.localization.locale;

import android.util.Log;
import android.webkit.CookieManager;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.shopkit.service.localization.impl.locale.LocaleCookieHelper;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.Locale;

/**
 * The {@link LanguageCookieService} sets and reads the Language Cookie of a {@link Marketplace}
 * domain, so that Web Views invoked afterwards can have their cookie set with this value.
 */
public class LanguageCookieService {
    private final static String TAG = LanguageCookieService.class.getSimpleName();
    /**
     * Returns a fresh instance on every call; the class keeps no state between calls.
     */
    public static LanguageCookieService getInstance() {
        return new LanguageCookieService();
    }

    /**
     * Sets the Language Cookie on the marketplace domain in the {@link CookieManager} as well as in the
     * default {@link CookieHandler}, if there is one.
     *
     * @param marketplace {@link Marketplace}
     * @param locale {@link Locale}
     */
    public void setLanguageCookie(final Marketplace marketplace, final Locale locale) {
        final String cookie = LocaleCookieHelper.createCookieString(marketplace, locale);
        // The marketplace domain serves as the URL for both cookie stores; URI.create throws
        // IllegalArgumentException if it is not a valid URI.
        final String url = marketplace.getDomain();

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);

        // The WebView CookieManager is always written first; the java.net store is optional and
        // its absence only logs a warning.
        CookieHandler cookieHandler = java.net.CookieHandler.getDefault();
        if (cookieHandler != null) {
            final URI uri = URI.create("https://" + url);

            try {
                cookieHandler.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList(cookie)));
            } catch (IOException e) {
                Log.e(TAG, "Failed to put Language Cookie into the CookieHandler.", e);
                return;
            }
        } else {
            Log.w(TAG, "Default CookieHandler was null");
        }
    }

    public String getLanguageCookie(final Marketplace marketplace) {
        final String url = marketplace.getDomain();
        // CookieManager returns all cookies for the URL as "a=1; b=2", or null when there are
        // none.
        final String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null && !cookie.isEmpty()) {
            final String languageCodeName = marketplace.getLanguageCodeCookieName();
            String[] cookies = cookie.split(";");

            for (String c : cookies) {
                c = c.trim();
                // Prefix match, first hit wins; everything after the first '=' is returned, so for
                // name N the entry "N=x=y" yields "x=y". Returns null when no entry matches.
                if (c.startsWith(languageCodeName)) {
                    return c.substring(c.indexOf("=") + 1);
                }
            }
        }
        return null;
    }
}
