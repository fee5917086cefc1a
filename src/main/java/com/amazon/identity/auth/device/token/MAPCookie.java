package com.amazon.identity.auth.device.token;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A sign-in cookie of an account, stored per account and domain by the local token store.
 */
public class MAPCookie extends BasicClientCookie {
    private static final long serialVersionUID = 1L;

    private final String mDirectedId;

    public MAPCookie(final String name, final String value, final String domain, final String directedId) {
        super(name, value);
        setDomain(domain);
        mDirectedId = directedId;
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    /** Cookies are stored by name. */
    public String getType() {
        return getName();
    }

    /** The cookies that the WebView cookie jar holds for the domain, as cookies of the account. */
    public static List<Cookie> getCookiesFromCookieManager(final String domain, final String directedId) {
        final List<Cookie> cookies = new ArrayList<Cookie>();
        if (TextUtils.isEmpty(domain)) {
            return cookies;
        }
        final String jar = CookieManager.getInstance().getCookie("https://" + domain.replaceFirst("^\\.", ""));
        if (jar == null) {
            return cookies;
        }
        for (final String pair : jar.split(";")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                cookies.add(new MAPCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim(), domain, directedId));
            }
        }
        return cookies;
    }

    /** The Set-Cookie header value of a cookie, as a WebView cookie jar takes it. */
    public static String getSetCookieHeader(final Cookie cookie) {
        final StringBuilder header = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
        if (cookie.getDomain() != null) {
            header.append("; Domain=").append(cookie.getDomain());
        }
        if (cookie.getPath() != null) {
            header.append("; Path=").append(cookie.getPath());
        }
        if (cookie.getExpiryDate() != null) {
            final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            header.append("; Expires=").append(format.format(cookie.getExpiryDate()));
        }
        if (cookie.isSecure()) {
            header.append("; Secure");
        }
        return header.toString();
    }

    /** The cookies as Set-Cookie header values, for bundles. */
    public static String[] extractCookieStringArray(final List<Cookie> cookies) {
        final String[] strings = new String[cookies.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = getSetCookieHeader(cookies.get(i));
        }
        return strings;
    }
}
