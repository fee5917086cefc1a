package com.amazon.identity.smash.api;

import android.app.Activity;

import com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper;
import com.amazon.mobile.mash.urlrules.NavigationRule;

/**
 * The sign-in library's navigation rule for MASH web views: a navigation to an auth portal sign-in
 * or registration page goes to the given web view helper, which signs in instead of loading the page.
 * The helper needs the activity that shows the web view; from another context the rule does not handle it.
 */
public class MAPNavigationRule extends NavigationRule {
    public MAPNavigationRule(final MAPAndroidWebViewHelper webViewHelper) {
        super(request -> MAPAndroidWebViewHelper.isInterceptableUrl(request.getUri().toString()),
                request -> request.getContext() instanceof Activity && webViewHelper.handleAuthentication(
                        request.getWebView(), request.getUri().toString(), (Activity) request.getContext()));
    }
}
