/*
 * Launches an app store listing for the URL's asin query parameter, tagged with the URL's ref
 * marker and the mobile-application product group. AppAction.launchApp takes a
 * ParentalControlsActivity, so any other context makes the handler return false without launching
 * anything.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.shop.android.apps.AppAction;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.util.ProductGroup;

/**
 * Handler that captures app store urls and launches marketplace
 */
public class AppStoreHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest request) {
        Context context = request.getContext();
        boolean isHandled = false;
        if (!(context instanceof ParentalControlsActivity)) {
            return isHandled;
        }

        ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity) context;
        Uri uri = request.getUri();
        // If the URL has no asin parameter, this is null and is passed on to launchApp unchecked.
        String asin = uri.getQueryParameter("asin");
        String pgName = ProductGroup.mobile_application_display_on_website.toString();
        String refMarker = MASHUtil.getRefmarker(uri);
        AppAction.launchApp(parentalControlsActivity, refMarker, pgName, asin);
        isHandled = true;

        return isHandled;
    }

}
