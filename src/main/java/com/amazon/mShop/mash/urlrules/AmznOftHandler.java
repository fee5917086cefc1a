/*
 * Routes amznoft links by passing the request URI, as a string, and the web view's context to
 * WebUtils; the request counts as handled only if that call returns true.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;

/**
 * Handler that handles amznoft links.
 */
public class AmznOftHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        final Context context = navigationRequest.getWebView().getContext();
        return WebUtils.handleAmznOftLink(context, navigationRequest.getUri().toString());
    }

}
