/*
 * Turns an intercepted app-store URL into a native app launch, but only when the URL is opened
 * from a ParentalControlsActivity. From any other context handle() launches nothing and returns
 * false. The ASIN comes from the asin query parameter and is passed on together with the handler's
 * refmarker and a fixed product group.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;
import com.amazon.shop.android.apps.AppAction;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;
import com.amazon.shop.android.util.ProductGroup;

/**
 * Intercept webapp app-store urls. The urls are intercepted and the app is launched through
 * the native app context.
 */
public final class AppStoreInterceptionHandler extends UrlInterceptionHandler {

    public AppStoreInterceptionHandler(Context context, Uri uri, UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        boolean handled = false;
        if (mContext instanceof ParentalControlsActivity) {
            final ParentalControlsActivity pcActivity = (ParentalControlsActivity) mContext;
            // getQueryParameter returns null when the URL has no asin parameter, and launchApp
            // receives that null unchanged.
            final String asin = mUri.getQueryParameter("asin");
            final String productGroup = ProductGroup.mobile_application_display_on_website.toString();
            AppAction.launchApp(pcActivity, getRefmarker(), productGroup, asin);
            handled = true;
        }
        return handled;
    }
}
