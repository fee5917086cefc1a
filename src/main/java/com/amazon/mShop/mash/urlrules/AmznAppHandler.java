/*
 * Handles amznapp-scheme links that a web page uses to control the screen hosting it. The matcher
 * accepts any amznapp URI on a user navigation or redirect; handle then requires host "page" and a
 * web context, reads the app-action query parameter, and either goes back, closes the screen,
 * finishes the activity with RESULT_OK, or reloads the web view.
 */
package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

public class AmznAppHandler extends AbstractHandlerMigrationRoutingRule {
    /**
     * Tag for logging.
     */
    private static final String TAG = AmznAppHandler.class.getSimpleName();

    public static final String AMZNAPP_HOST = "page";
    public static final String AMZNAPP_SCHEME = "amznapp";
    public static final String AMZNAPP_ACTION = "app-action";

    public static final String APPACTION_DISMISS = "dismiss";
    public static final String APPACTION_DISMISS_ALL = "dismiss-all";
    public static final String APPACTION_REFRESH = "refresh";

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                                                                                                       .setScheme(AMZNAPP_SCHEME)
                                                                                                       .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT))
                                                                                                       .build();

    @Deprecated
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        Context context = navigationRequest.getContext();
        Uri uri = navigationRequest.getUri();
        // The host comparison ignores case; a different host or a non-web context returns false
        // and leaves the request unclaimed.
        if (AMZNAPP_HOST.equalsIgnoreCase(uri.getHost()) && WebUtils.isWebContext(context)) {
            MShopWebMigrationContext webContext = (MShopWebMigrationContext) context;
            MShopWebView webView = webContext.getWebView();
            // None of the actions can run without a web view, so the request is declined.
            if (webView == null) {
                return false;
            }

            MASHNavigationDelegate navigationDelegate = webContext.getNavigationDelegate();
            final String action = uri.getQueryParameter(AMZNAPP_ACTION);

            if (APPACTION_DISMISS.equals(action)) {
                if (navigationDelegate.canGoBack()) {
                    try {
                        navigationDelegate.goBack();
                    } catch ( NavigationFailedException nfe ) {
                        // A failed back navigation is only logged; handle still returns true.
                        Log.e(TAG, nfe.getMessage());
                    }
                } else {
                    if (webView.getContext() instanceof AmazonActivity) {
                        AmazonActivity amazonActivity = (AmazonActivity) webView.getContext();
                        amazonActivity.popView();
                    }
                }
            } else if (APPACTION_DISMISS_ALL.equals(action)) {
                handleDismissAll (webView, uri);
            } else if (APPACTION_REFRESH.equals(action)) {
                webView.reload();
            }
            // Any page URI in a web context with a web view is claimed, even one with a missing or
            // unknown action, which then does nothing.
            return true;
        }
        return false;
    }

    /**
     * Protected so subclasses can change dismiss-all; this version casts the web view's context to
     * AmazonActivity, sets RESULT_OK and finishes it, and ignores the uri.
     */
    protected void handleDismissAll(WebView webView, Uri uri) {
        AmazonActivity amazonActivity = (AmazonActivity) webView.getContext();
        amazonActivity.setResult(Activity.RESULT_OK);
        amazonActivity.finish();
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
