/*
 * Gathers the signed-in session's cookies, account id, access token and marketplace, and copies
 * the non-empty ones into a caller's request header map. addAuthDataToRequestHeader first flushes
 * the cookie store. It then reads the current locale's cookie string into a static field and pulls
 * single values out of it with the regex-based extractCookie. It also records the access token
 * with VoiceNavigationManager. getCookieStr returns whatever string the latest call read, so it
 * only has a value after addAuthDataToRequestHeader has run.
 */
package com.amazon.mShop.voice.assistant.authentication;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.sso.AccessTokenManager;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.voice.assistant.R;
import com.amazon.mShop.voice.assistant.navigation.VoiceNavigationManager;
import com.amazon.mShop.voice.assistant.utils.Log;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Interact with the authentication framework.
 */
public class MShopAuthenticationManager
{
    private static final String TAG = MShopAuthenticationManager.class.getSimpleName();
    // Attributes for header
    private static final String SESSION_TOKEN = "session-token";
    private static final String DIRECTED_ID = "directed-id";
    private static final String MARKETPLACE = "marketplace";
    private static final String SESSION_ID = "session-id";
    private static final String OAUTH_TOKEN = "x-amz-access-token";

    /**
     * Shared by both public methods and overwritten on every call to addAuthDataToRequestHeader,
     * with null as well when the cookie lookup fails.
     */
    private static String sAllCookieStr;

    /**
     * The method to get authentication data from authentication manager and add it to the header attributes for request session.
     * @param context the current context.
     * @param header The header raw data of request session.
     */
    public static void addAuthDataToRequestHeader(Context context,  Map<String, String> header) {
        // The three main cookie names come from string resources, and each name serves both to
        // find its cookie and as the header key the value is stored under.
        Resources resources = context.getResources();
        String atMainConfigName = resources.getString(R.string.va_config_at_main_name);
        String xMainConfigName = resources.getString(R.string.va_config_x_main_name);
        String ubidConfigName = resources.getString(R.string.va_config_ubid_name);

        // Syncing first pushes in-memory web cookies to the persistent store, so the read below
        // sees the latest session values.
        CookieSyncManager.getInstance().sync();
        sAllCookieStr = CookieBridge.getCookiesOfCurrentLocale(context, true);

        // A null cookie string stops the method here, before the access token is fetched or
        // recorded, and the header is left untouched.
        if (sAllCookieStr == null) {
            Log.e(TAG, "Unable to set values in header : Cookies could not be fetched");
            return;
        }

        String sessionToken = extractCookie(SESSION_TOKEN, sAllCookieStr);
        String ubidMain = extractCookie(ubidConfigName, sAllCookieStr);
        String sessionId = extractCookie(SESSION_ID, sAllCookieStr);
        String atMain = extractCookie(atMainConfigName, sAllCookieStr);
        String xMain = extractCookie(xMainConfigName, sAllCookieStr);
        String directedId = SSOUtil.getCurrentAccount(context);

        String oauthToken = AccessTokenManager.getInstance().getAccessTokenNonBlocking();
        // Whatever the non-blocking getter returns is recorded as the last used token, empty or
        // not; only the header check below skips an empty token.
        VoiceNavigationManager.getInstance().setLastUsedAccessToken(oauthToken);

        String currentLocaleName = AppLocale.getInstance().getCurrentLocaleName();
        String currentMarketplace = AppLocale.getInstance().getMarketPlaceIdByLocale(currentLocaleName);

        // Add only the values that are present.
        if (header != null) {
            // Reached only with a non-null header. With a null header the cookie string and token
            // above are still refreshed, which is what DebugActivity.getCookies relies on.
            if (!TextUtils.isEmpty(atMain)) {
                header.put(atMainConfigName, atMain);
            }
            if (!TextUtils.isEmpty(oauthToken)) {
                header.put(OAUTH_TOKEN, oauthToken);
            }
            if (!TextUtils.isEmpty(xMain)) {
                header.put(xMainConfigName, xMain);
            }
            if (!TextUtils.isEmpty(ubidMain)) {
                header.put(ubidConfigName, ubidMain);
            }
            if (!TextUtils.isEmpty(sessionToken)) {
                header.put(SESSION_TOKEN, sessionToken);
            }
            if (!TextUtils.isEmpty(sessionId)) {
                header.put(SESSION_ID, sessionId);
            }
            if (!TextUtils.isEmpty(currentMarketplace)) {
                header.put(MARKETPLACE, currentMarketplace);
            }
            if (!TextUtils.isEmpty(directedId)) {
                header.put(DIRECTED_ID, directedId);
            }
        }
    }

    /**
     * Get the most recent cookie string.
     *
     * @return the cookie string.
     */
    public static String getCookieStr() {
        // Returns null before the first call, or after a call whose cookie lookup failed.
        return sAllCookieStr;
    }

    /**
     * @param cookieName cookie to extract
     * @param cookieStr cookies
     * @return The value of cookieName
     */
    private static String extractCookie(final String cookieName, final String cookieStr) {
        // The pattern anchors the name at the start of the string or just after a semicolon,
        // allows an optional hyphenated suffix on it, and captures the value up to the next
        // semicolon. It is compiled again on every call.
        final Pattern cookiePattern = Pattern.compile(
                "(?:^|;)\\s*(" + cookieName + "(-[\\w\\-]+)?)\\s*=\\s*([^;]+)");
        Matcher m = cookiePattern.matcher(cookieStr);
        while (m.find()) {
            // Group 1 holds the full name including any suffix, so suffixed cookies are passed
            // over. For example, with "session-id-time=123; session-id=abc" and the name
            // session-id, the first match has group 1 "session-id-time" and is skipped, and the
            // second match returns "abc".
            if (m.group(1) != null && m.group(1).equals(cookieName)) {
                return m.group(3);
            }
        }
        // Returned when no entry has exactly this name; the caller's isEmpty checks treat this the
        // same as an empty value.
        return null;
    }
}
