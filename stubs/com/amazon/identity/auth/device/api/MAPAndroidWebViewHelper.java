/*
 * Stand-in for the sign-in library's (MAP) web view helper, which no package registry serves: it takes the
 * auth portal's sign-in pages away from a web view and signs in through MAPAccountManager's sign-in screen
 * instead, reporting the outcome to the app as the library's events.
 */
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A web view's hand-off of sign-in pages to the sign-in library. The app says which account and options
 * the sign-in uses and handles the events.
 */
public abstract class MAPAndroidWebViewHelper {
    private static final String SIGN_IN_PATH = "/ap/signin";
    private static final String REGISTER_PATH = "/ap/register";

    private final Activity mActivity;

    public MAPAndroidWebViewHelper(final Activity activity) {
        mActivity = activity;
    }

    /** The account to sign in again, or null for a new sign-in. */
    public abstract String getAccount();

    /** The options of the sign-in (auth portal parameters). */
    public abstract Bundle getOptions();

    /** An event of the sign-in: "ON_REGISTRATION_SUCCESS" or "ON_UNABLE_TO_GET_COOKIES", with its result. */
    public abstract void onEvent(String event, Bundle options);

    /** Whether the URL is an auth portal sign-in or registration page. */
    public static boolean isInterceptableUrl(final String url) {
        return url != null && (url.contains(SIGN_IN_PATH) || url.contains(REGISTER_PATH));
    }

    /**
     * Signs in through the sign-in screen instead of loading the page in the web view.
     *
     * @return whether the URL was a sign-in page
     */
    public boolean handleAuthentication(final WebView webView, final String url, final Activity activity) {
        if (!isInterceptableUrl(url)) {
            return false;
        }
        final Callback callback = new Callback() {
            @Override
            public void onSuccess(final Bundle result) {
                onEvent("ON_REGISTRATION_SUCCESS", result);
            }

            @Override
            public void onError(final Bundle error) {
                onEvent("ON_UNABLE_TO_GET_COOKIES", error);
            }
        };
        final MAPAccountManager accountManager = new MAPAccountManager(mActivity);
        if (getAccount() == null) {
            accountManager.registerAccountWithUI(activity, SigninOption.WebviewSignin, getOptions(), callback);
        } else {
            accountManager.authenticateAccountWithUI(activity, SigninOption.WebviewSignin, getOptions(), callback);
        }
        return true;
    }
}
