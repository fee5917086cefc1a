/*
 * Runs sign-in inside a web view and reports completion to the launching activity. doLogin builds
 * a new OpenIdRequest, stores it in the static sOpenIdRequest, joins its domain, endpoint and
 * parameter list into the login URL, and starts this activity for a result with that URL as an
 * extra. When the web view is ready, LoginWebViewClient checks each navigation against the stored
 * request's return-to URL. A match runs the login check, sets RESULT_OK and finishes.
 */
package com.amazon.windowshop.account;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.amazon.mShop.android.web.WindowshopWebView;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.windowshop.R;
import com.amazon.windowshop.web.WebActivity;

/**
 * Activity that shows the login webview.
 */
public class OtterLoginActivity extends WebActivity {
    /**
     * Initialised up front so the redirect check never reads a null request, even before any
     * doLogin call.
     */
    private static OpenIdRequest sOpenIdRequest = new OpenIdRequest();

    private WindowshopWebView mWebView;

    /**
     * Begin the OtterLoginActivity.
     * @param callback to be called on activity result.
     * @param callerActivity causing the login activity to be invoked
     */
    public static void doLogin(final UserSubscriber.Callback callback, final Activity callerActivity) {
        final OpenIdRequest request = new OpenIdRequest();
        // Replaces the shared request, so the redirect check uses the return-to URL of the login
        // now being opened.
        sOpenIdRequest = request;
        final String loginUrl = request.mAuthPortalDomain + request.mAuthPortalEndpoint
                + request.buildParameterList();

        final Intent intent = new Intent();
        intent.setClass(callerActivity, OtterLoginActivity.class);
        intent.putExtra(getIntentKeyUrl(), loginUrl);

        // Request code 0; on success the caller's onActivityResult receives RESULT_OK.
        callerActivity.startActivityForResult(intent, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getMetricIdentifier() {
        return "Signin";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onWebViewReady(final WindowshopWebView webView) {
        super.onWebViewReady(webView);
        mWebView = webView;
        final View webViewContainer = mWebView.getRootView();
        webViewContainer.setBackgroundColor(this.getResources().getColor(R.color.login_background_color));
        webViewContainer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Set after the super call, so this client is the one that intercepts redirects.
        mWebView.setWebViewClient(new LoginWebViewClient());
    }

    /**
     * Null until onWebViewReady has run.
     */
    @Override
    protected WindowshopWebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search UI from opening on the login page.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu option) {
        return false;
    }

    /**
     * OtterLogin Web View Client that handles if a user has finished logging in.
     */
    private final class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String authUrl) {
            // True tells the WebView the URL was handled and must not load; false lets it load
            // normally.
            final boolean isAuthUrlRedirected;
            // A prefix match, so the return-to URL with any query appended still counts as the
            // final redirect.
            if (authUrl != null
                    && authUrl.startsWith(sOpenIdRequest.mReturnToUrl)) {
                // Stops the page so the return-to URL itself is never shown.
                view.stopLoading();
                // Log in to the mShop
                final MShopCheckLogin login = new MShopCheckLogin(OtterLoginActivity.this.getApplicationContext());
                login.checkLogin();

                setResult(RESULT_OK);
                finish();
                isAuthUrlRedirected = true;
            } else {
                // It is not the final url back.  Perform the default behavior.
                isAuthUrlRedirected = false;
            }
            return isAuthUrlRedirected;
        }

        @Override
        public void onPageFinished(final WebView amazonWebView, final String string) {
            // Clears the login background colour once a page has loaded.
            amazonWebView.setBackgroundColor(OtterLoginActivity.this.getResources().getColor(R.color.white));
        }
    }
}
