/*
 * Routes Dash links by passing the request URI, as a string, and the web view's context to
 * DashUtils; the request counts as handled only if that call returns true.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.util.DashUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;

/**
 * Handler for Dash links
 */
public class AmznDashHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        final Context context = navigationRequest.getWebView().getContext();
        return DashUtils.handleAmznDashLink(context, navigationRequest.getUri().toString());
    }

}
