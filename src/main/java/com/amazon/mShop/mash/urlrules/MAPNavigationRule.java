/*
 * Builds a navigation rule that diverts authentication URLs to a MAPAndroidWebViewHelper. The
 * first lambda matches any URL the helper's static check calls interceptable, and the second
 * passes the web view, URL and activity to handleAuthentication.
 */
package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper;
import com.amazon.mobile.mash.urlrules.NavigationRule;

/**
 * MAPNavigationRule is used to intercept the authentication URL's,
 *    and pass them to MAPAndroidWebViewHelper for user authentication.
 */
class MAPNavigationRule extends NavigationRule {
    MAPNavigationRule(final MAPAndroidWebViewHelper mapAndroidWebViewHelper) {
        super(navigationRequest -> MAPAndroidWebViewHelper.isInterceptableUrl(navigationRequest.getUri().toString()),
                navigationRequest -> {
                    final Context context = navigationRequest.getContext();
                    // handleAuthentication takes an Activity, so any other context returns false
                    // and leaves the request unhandled.
                    if (context instanceof Activity) {
                        return mapAndroidWebViewHelper.handleAuthentication(navigationRequest.getWebView(), navigationRequest.getUri().toString(), (Activity) context);
                    }
                    return false;
                });
    }
}
