package com.amazon.windowshop.account;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.Util;

/**
 * This is a class that gets cookies from MAP and
 * reauthenticates user's MAP session
 *
 * Sending a userSubscriberCallback object in the constructor enables
 * it to be notified after fetch is complete.
 */
public final class MAPCookieFetcher {

    final AccountCookieSyncManager.UserSubscriberCallback mUserSubscriberCallback;
    final Context mApplicationContext;

    /**
     * Create a new {@link MAPCookieFetcher}
     *
     * @param userSubscriberCallback A {@link AccountCookieSyncManager.UserSubscriberCallback} instance
     *            to be notified on success or failure. May be null.
     */
    public MAPCookieFetcher(final AccountCookieSyncManager.UserSubscriberCallback userSubscriberCallback, Context applicationContext) {
        // Only the application context is kept, because the fetcher is held across the
        // asynchronous MAP callback.
        this.mUserSubscriberCallback = userSubscriberCallback;
        this.mApplicationContext = applicationContext.getApplicationContext();
    }

    void fetchCookies() {
        TokenManagement tokenManagement = new TokenManagement(mApplicationContext);
        // force MAP to refresh the cookies
        Bundle options = new Bundle();
        options.putBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh", true);
        tokenManagement.getCookies(
                SSO.getAmazonAccount(mApplicationContext),
                String.format("www%s", CookieBridge.getCookieDomain(mApplicationContext, true)),
                options,
                new Callback() {
                    public void onSuccess(final Bundle result) {
                        // Ensure there are no errors
                        if(result.containsKey("com.amazon.dcp.sso.ErrorCode")) {
                            this.onError(result);
                            return;
                        }

                        String[] cookies = result.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");

                        // A null or empty array is a failure with a null bundle, so failure logs
                        // nothing itself and passes a null message on.
                        if (! Util.isEmpty(cookies)) {
                            CookieHelper.setCookies(cookies, "https://" + CookieHelper.getDomain(mApplicationContext) + "/");

                            if (MAPCookieFetcher.this.mUserSubscriberCallback != null) {
                                MAPCookieFetcher.this.mUserSubscriberCallback
                                .userSuccessfullySignedIn();
                            }
                        } else {
                            Log.e("Windowshop.SSO", "cookies empty: " + cookies);
                            failure(null);
                            return;
                        }
                    }

                    public void onError(final Bundle result) {
                        failure(result);
                    }
                }
            );
    }

    /**
     * When a callback is set, every path ends in exactly one of its methods, which clears the sync
     * flag. If the user is still signed in, recognition through SSOTokenFetcher is tried, and
     * success is reported as a sign-in.
     */
    final void failure(Bundle err) {
        String errorMsg = null;
        if (err != null) {
            // Yields -1 when the bundle holds no error code.
            final int errorCode = err.getInt("com.amazon.dcp.sso.ErrorCode", -1);
            final String errorMessage = err.getString("com.amazon.dcp.sso.ErrorMessage");
            errorMsg = "Cookie Fetch Fail. "
                    + "Code: " + errorCode
                    + "; errorMsg: " + errorMessage;
            Log.e("Windowshop.SSO", errorMsg);
        }
        final String errorMessage = errorMsg;
        final Context context = this.mApplicationContext;
        final String userId = SSO.getAmazonAccount(context);

        /*
         * This happens if we registered a subscriber and failed to get the
         * cookies, but the user is logged in.
         */
        if (userId != null) {
            SSOTokenFetcher sst = new SSOTokenFetcher(context) {
                @Override
                protected void onUserRecognized() {
                    if (MAPCookieFetcher.this.mUserSubscriberCallback != null) {
                        MAPCookieFetcher.this.mUserSubscriberCallback
                        .userSuccessfullySignedIn();
                    }
                }

                @Override
                protected void onFailure(String string) {
                    if (MAPCookieFetcher.this.mUserSubscriberCallback != null) {
                        MAPCookieFetcher.this.mUserSubscriberCallback
                        .onFailed(errorMessage + " " + string);
                    }
                }
            };
            // See if the user can still be recognized
            sst.fetchXMain();
        } else {
            // Let the clients know that we failed
            if (MAPCookieFetcher.this.mUserSubscriberCallback != null) {
                MAPCookieFetcher.this.mUserSubscriberCallback
                .onFailed(errorMessage);
            }
        }
    }
}
