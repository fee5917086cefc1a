package com.amazon.mobile.mash.interception;

import android.content.Context;

/**
 * Turns the Amazon URLs that a page opens into native screens: the app's intercepter builds the
 * handler of a URL, which opens the screen.
 */
public abstract class MASHUrlIntercepter {
    private static volatile boolean sShouldInterceptUrl;

    public static void setShouldInterceptUrl(boolean shouldInterceptUrl) {
        sShouldInterceptUrl = shouldInterceptUrl;
    }

    public static boolean shouldInterceptUrl() {
        return sShouldInterceptUrl;
    }

    /**
     * @return the handler of the URL, or null if the URL stays in the web view
     */
    public abstract UrlInterceptionHandler buildHandler(String url, Context context);

    /**
     * @return true if the URL was opened natively
     */
    public boolean intercept(String url, Context context) {
        if (!sShouldInterceptUrl) {
            return false;
        }
        final UrlInterceptionHandler handler = buildHandler(url, context);
        return handler != null && handler.handle();
    }
}
