package com.amazon.windowshop.account;

import android.content.Context;

import com.amazon.android.webkit.AmazonCookieManager;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.windowshop.R;

import java.net.URI;
import java.util.regex.Pattern;

/**
 * This is a class that contains common methods related to cookies
 *
 */
public final class CookieHelper {
    /**
     * Get the domain for the url.
     *
     * @param applicationContext
     * @return The cookies domain for the current webservice.
     */
    public static String getDomain(Context applicationContext) {
        final String serviceUrl = ConfigUtils.getString(applicationContext,
                R.string.config_serviceSecureURL);
        final URI serviceUri = URI.create(serviceUrl);
        final String serviceHost = serviceUri.getHost();
        // assumes that host contains "amazon.", strips everything before it
        return Pattern.compile(".*(amazon\\..*)").matcher(serviceHost).replaceFirst("$1");
    }

    /**
     * Set cookies from an array into the AmazonCookieManager cookiejar, then call
     * CookieBridge.synchronizeCookies.
     * @param cookies array of cookie strings
     * @param url to associate cookie with
     */
    public static void setCookies(String[]cookies, String url) {
        // Each cookie is set against the same url, then synchronizeCookies runs once, after all of
        // them are added.
        AmazonCookieManager amazonCookieManager = AmazonCookieManager.getInstance();
        for (String cookie : cookies) {
            amazonCookieManager.setCookie(url, cookie);
        }

        CookieBridge.synchronizeCookies();
    }
}
