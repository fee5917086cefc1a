package com.amazon.mShop.sso;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.net.CookieBridge;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Brings the signed-in account's cookies from MAP into the web views' cookie jar.
 */
public final class AccountCookiesSyncManager {
    private static final String TAG = AccountCookiesSyncManager.class.getSimpleName();
    private static final String KEY_ALL_COOKIES = "com.amazon.identity.auth.device.api.cookiekeys.all";
    private static final String KEY_FORCE_REFRESH = "com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh";
    private static final long SYNC_TIMEOUT_SECONDS = 30;

    private AccountCookiesSyncManager() {
    }

    /**
     * Waits until the account's cookies for the current marketplace are in the cookie jar, or
     * until MAP reports that it has none.
     *
     * @param forceSync ask MAP for fresh cookies rather than the ones it holds
     * @param secureOnly set the cookies for the secure domain only
     */
    public static void syncAndWait(final Context context, final boolean forceSync, final boolean secureOnly,
                                   final String account) {
        if (account == null) {
            return;
        }
        final Bundle options = new Bundle();
        options.putBoolean(KEY_FORCE_REFRESH, forceSync);
        try {
            final Bundle result = new TokenManagement(context)
                    .getCookies(account, "www" + CookieBridge.getCookieDomain(context, true), options, null)
                    .get(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            final String[] cookies = result.getStringArray(KEY_ALL_COOKIES);
            if (cookies != null) {
                final StringBuilder cookieString = new StringBuilder();
                for (final String cookie : cookies) {
                    cookieString.append(cookie).append(';');
                }
                CookieBridge.setCookies(context, cookieString.toString(), true);
                if (!secureOnly) {
                    CookieBridge.setCookies(context, cookieString.toString(), false);
                }
            }
        } catch (final MAPCallbackErrorException e) {
            Log.w(TAG, "No cookies for the account: " + e.getErrorBundle().getString("com.amazon.dcp.sso.ErrorMessage"));
        } catch (final InterruptedException | ExecutionException | TimeoutException e) {
            Log.w(TAG, "Cookie sync did not complete", e);
        }
    }

    /**
     * Cookies that need no account (the session of a signed-out visitor) come with the first
     * page load; there is nothing to fetch ahead of it.
     */
    public static void fetchNonAuthCookies(final Context context) {
        Log.d(TAG, "Session cookies come with the first page load");
    }
}
