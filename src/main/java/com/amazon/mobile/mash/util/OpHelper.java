package com.amazon.mobile.mash.util;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mobile.mash.weblab.WebLabUtil;

/**
 * Helpers for operations intercepted from web content.
 */
public final class OpHelper {

    /**
     * Handle forward operation.
     *
     * @param context The context
     * @param navigationDelegate The navigation delegate
     * @param params Parameters of the intercepted operation
     * @return true if forward is successful.
     */
    public static boolean handleForwardOperation(
            final Context context,
            final NavigationDelegate navigationDelegate,
            final NavigationParameters params) {
        // If any argument is null, it returns false without navigating.
        if (context == null || navigationDelegate == null || params == null) {
            return false;
        }
        final Uri uri = params.getTargetUri();
        // Forwarded requests are always typed USER_NAV and stamped with the time of forwarding.
        final Long timestamp = System.currentTimeMillis();
        final NavigationType navigationType = NavigationType.USER_NAV;

        final NavigationRequest request = new NavigationRequest(uri, navigationType,
                timestamp.longValue(), context);
        return navigationDelegate.handle(request);
    }

    /**
     * Check if url interception weblab is enabled.
     *
     * @return true if the weblab is enabled.
     */
    public static boolean isUrlInterceptionWebLabEnabled() {
        // Enabled only for treatment T1. Any other treatment, including control, counts as
        // disabled.
        final String experimentName = "MASH_URL_INTERCEPTION_308165";
        final String experimentTreatment = "T1";
        return WebLabUtil.isWeblabEqualToTreatment(experimentName, experimentTreatment);
    }
}
