/*
 * Opens the product detail screen for an intercepted detail link by putting the ASIN, ref marker
 * and full query string from the URI into a details intent. When the URI names a locale that
 * should be switched to, the start is handed to the locale switch helper to confirm first;
 * otherwise the intent starts directly. The request is always reported as handled.
 */
package com.amazon.windowshop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.locale.LocaleSwitchHelper;

import java.util.Locale;

/**
 * Handler for intercepted URLs for detail pages
 */
public class UrlInterceptionDetailHandler implements NavigationRequestHandler {
    @Override
    public boolean handle(NavigationRequest request) {
        Context context = request.getContext();
        String asin = MASHUtil.getAsin(request.getUri());
        Uri uri = request.getUri();
        String refmarker = DetailsActivity.getRefFromUri(uri);
        String extraParams = uri.getQuery();
        Intent intent = DetailsActivity.buildDetailsIntent(context, asin, refmarker, null, extraParams);
        Locale localeToSwitch = PublicURLProcessor.getLocale(uri);
        if (LocaleSwitchHelper.shouldSwitchToLocale(localeToSwitch)) {
            // The cast assumes the request's context is a FragmentActivity, and the helper
            // receives the original URI along with the intent.
            LocaleSwitchHelper.confirmLocaleAndStartActivities((FragmentActivity)context, new Intent[] { intent }, localeToSwitch, uri, null);
        } else {
            context.startActivity(intent);
        }

        return true;
    }
}
