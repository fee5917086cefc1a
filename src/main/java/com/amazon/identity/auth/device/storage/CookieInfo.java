package com.amazon.identity.auth.device.storage;

import android.webkit.CookieManager;

/**
 * The sign-in cookies that the app's web views hold (the WebView cookie jar, which the cookie
 * exchange reads through MAPCookie.getCookiesFromCookieManager). Signing out clears them.
 */
public final class CookieInfo {
    private static final CookieInfo INSTANCE = new CookieInfo();

    private CookieInfo() {
    }

    public static CookieInfo getInstance() {
        return INSTANCE;
    }

    public void clear() {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
