package com.amazon.mShop.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.io.IOException;
import java.io.Serializable;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * Bridges the cookies of the app's web views (the WebView cookie store) with its native network
 * code: cookies are kept per marketplace, on the marketplace's web host, and native HTTP clients
 * read and write the same store through {@link #getDefault()}.
 */
public final class CookieBridge {

    static final String SESSION_ID = "session-id";
    static final String AT_MAIN = "at-main";
    static final String UBID_MAIN = "ubid-main";
    /** The cookies that carry the customer's sign-in. */
    static final String[] AUTH_COOKIES = {"at-main", "sess-at-main", "x-main", "sst-main"};

    /**
     * Told when the current session id changes.
     */
    public interface SessionIdCallback {
        void sessionIdIsReady(String sessionId);
    }

    /**
     * Holds the services that the bridge uses.
     */
    public enum ShopKitServiceHolder {
        INSTANCE;

        @Inject
        Localization mLocalization;

        Localization getLocalization() {
            if (mLocalization == null) {
                mLocalization = ShopKitProvider.getService(Localization.class);
            }
            return mLocalization;
        }
    }

    private static final List<SessionIdCallback> sSessionIdCallbacks = new CopyOnWriteArrayList<>();
    private static String sLastSessionId;
    private static CookieHandler sDefault;

    private CookieBridge() {
    }

    /**
     * Makes the WebView cookie store accept cookies; call once when the app starts.
     */
    public static synchronized void init(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
        sLastSessionId = getCurrentSessionId();
    }

    /**
     * A cookie handler for java.net clients (and OkHttp's JavaNetCookieJar) backed by the WebView
     * cookie store.
     */
    public static synchronized CookieHandler getDefault() {
        if (sDefault == null) {
            sDefault = new CookieHandler() {
                @Override
                public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
                    String cookies = CookieManager.getInstance().getCookie(uri.toString());
                    return TextUtils.isEmpty(cookies) ? Collections.<String, List<String>>emptyMap()
                            : Collections.singletonMap("Cookie", Collections.singletonList(cookies));
                }

                @Override
                public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
                    for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
                        if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                            for (String cookie : header.getValue()) {
                                CookieManager.getInstance().setCookie(uri.toString(), cookie);
                            }
                        }
                    }
                    checkSessionId();
                }
            };
        }
        return sDefault;
    }

    public static void addSessionIdCallback(SessionIdCallback callback) {
        if (!sSessionIdCallbacks.contains(callback)) {
            sSessionIdCallbacks.add(callback);
        }
    }

    public static void removeSessionIdCallback(SessionIdCallback callback) {
        sSessionIdCallbacks.remove(callback);
    }

    /**
     * Tells the callbacks when the session id differs from the one seen last.
     */
    static void checkSessionId() {
        String sessionId = getCurrentSessionId();
        boolean changed;
        synchronized (CookieBridge.class) {
            changed = !TextUtils.equals(sessionId, sLastSessionId);
            sLastSessionId = sessionId;
        }
        if (changed) {
            for (SessionIdCallback callback : sSessionIdCallbacks) {
                callback.sessionIdIsReady(sessionId);
            }
        }
    }

    private static Marketplace currentMarketplace() {
        return ShopKitServiceHolder.INSTANCE.getLocalization().getCurrentMarketplace();
    }

    private static Marketplace marketplaceForId(String obfuscatedId) {
        for (Marketplace marketplace : ShopKitServiceHolder.INSTANCE.getLocalization().getSupportedMarketplaces()) {
            if (marketplace.getObfuscatedId().equals(obfuscatedId)) {
                return marketplace;
            }
        }
        return null;
    }

    private static String url(Marketplace marketplace, boolean secure) {
        return Uri.parse(marketplace.getSecureWebViewHost()).buildUpon().scheme(secure ? "https" : "http").path("/").toString();
    }

    /**
     * The address of the current marketplace's site, for example "https://www.example.com".
     */
    public static String getMShopURL(Context context) {
        return currentMarketplace().getSecureWebViewHost();
    }

    /**
     * The domain that the current marketplace's cookies are set on.
     */
    public static String getCookieDomain(Context context) {
        return currentMarketplace().getDomain();
    }

    /**
     * The domain that the current marketplace's cookies are set on, with or without its leading
     * dot (".example.com" or "example.com").
     */
    public static String getCookieDomain(Context context, boolean withLeadingDot) {
        String domain = currentMarketplace().getDomain();
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return withLeadingDot ? "." + domain : domain;
    }

    /**
     * The domain of the sign-in service for the current marketplace.
     */
    public static String getMAPDomain(Context context) {
        return currentMarketplace().getDomain();
    }

    /**
     * The domain on which devices are registered for the current marketplace.
     */
    public static String getRegistrationDomain() {
        return currentMarketplace().getDomain();
    }

    /**
     * The cookies of the current marketplace, as a Cookie header value ("a=1; b=2"), or null.
     */
    public static String getCookiesOfCurrentLocale(Context context, boolean secure) {
        return CookieManager.getInstance().getCookie(url(currentMarketplace(), secure));
    }

    public static String getCookieString(Context context) {
        return getCookiesOfCurrentLocale(context, true);
    }

    /**
     * Stores every cookie of a Cookie header value ("a=1; b=2") for the current marketplace.
     */
    public static void setCookies(Context context, String cookies, boolean secure) {
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        for (String cookie : cookies.split(";")) {
            int equals = cookie.indexOf('=');
            if (equals > 0) {
                setCookie(context, secure, cookie.substring(0, equals).trim(), cookie.substring(equals + 1).trim());
            }
        }
    }

    public static void setCookie(Context context, boolean secure, String name, String value) {
        setCookie(currentMarketplace(), secure, name, value);
    }

    public static void setCookieForMarketplace(Context context, boolean secure, String name, String value,
                                               String marketplaceId) {
        Marketplace marketplace = marketplaceForId(marketplaceId);
        if (marketplace != null) {
            setCookie(marketplace, secure, name, value);
        }
    }

    private static void setCookie(Marketplace marketplace, boolean secure, String name, String value) {
        StringBuilder cookie = new StringBuilder(name).append('=').append(value == null ? "" : value)
                .append("; Domain=").append(marketplace.getDomain()).append("; Path=/");
        if (secure) {
            cookie.append("; Secure");
        }
        CookieManager.getInstance().setCookie(url(marketplace, secure), cookie.toString());
        if (SESSION_ID.equals(name)) {
            checkSessionId();
        }
    }

    /**
     * The named cookie of a marketplace, as a one-entry map; empty when it has none.
     */
    public static Map<String, String> getCookieForMarketplace(String name, Context context, String marketplaceId) {
        Marketplace marketplace = marketplaceForId(marketplaceId);
        Map<String, String> result = new HashMap<>();
        if (marketplace != null) {
            String value = parse(CookieManager.getInstance().getCookie(url(marketplace, true))).get(name);
            if (value != null) {
                result.put(name, value);
            }
        }
        return result;
    }

    /**
     * The value of a cookie of the current marketplace, or null.
     */
    static String getCookie(String name) {
        return parse(CookieManager.getInstance().getCookie(url(currentMarketplace(), true))).get(name);
    }

    public static String getCurrentSessionId() {
        return getCookie(SESSION_ID);
    }

    public static String getAtMainCookie(Context context) {
        return getCookie(AT_MAIN);
    }

    public static String getUbidCookie(Context context) {
        return getCookie(UBID_MAIN);
    }

    /**
     * Expires the sign-in cookies of every supported marketplace.
     */
    public static void clearAuthCookiesForAllMarketplaces(Context context) {
        List<Marketplace> marketplaces =
                new ArrayList<>(ShopKitServiceHolder.INSTANCE.getLocalization().getSupportedMarketplaces());
        for (Marketplace marketplace : marketplaces) {
            for (String name : AUTH_COOKIES) {
                CookieManager.getInstance().setCookie(url(marketplace, true), name + "=; Domain="
                        + marketplace.getDomain() + "; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
        }
    }

    /** The session id of the current marketplace, or null before the first answer. */
    public static String getSessionId(Context context) {
        return getCurrentSessionId();
    }

    /** Signs the user's cookies out: expires the sign-in cookies of every marketplace. */
    public static void clearUserCookies(Context context) {
        clearAuthCookiesForAllMarketplaces(context);
        synchronizeCookies();
    }

    /** Lets the web views keep the app's cookies. */
    public static void initializeWebViewCookies(Context context) {
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** Writes the cookie store to disk, so that every web view sees the same cookies. */
    public static void synchronizeCookies() {
        CookieManager.getInstance().flush();
    }

    /** Stores each name and value as a secure cookie of the current marketplace. */
    public static void setCookies(Map<String, ? extends Serializable> cookies, Context context) {
        for (Map.Entry<String, ? extends Serializable> cookie : cookies.entrySet()) {
            setCookie(context, true, cookie.getKey(), String.valueOf(cookie.getValue()));
        }
        synchronizeCookies();
    }

    /**
     * Splits a Cookie header value into names and values.
     */
    static Map<String, String> parse(String cookies) {
        Map<String, String> values = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(cookies)) {
            for (String cookie : cookies.split(";")) {
                int equals = cookie.indexOf('=');
                if (equals > 0) {
                    values.put(cookie.substring(0, equals).trim(), cookie.substring(equals + 1).trim());
                }
            }
        }
        return values;
    }
}
