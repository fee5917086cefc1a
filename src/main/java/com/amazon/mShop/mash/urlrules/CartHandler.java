/*
 * Starts the cart activity for a navigation request, passing on the request's ref marker, unless
 * the web view already sits inside a WebCartActivity.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mShop.cart.web.WebCartActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Maps;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Handler that opens the cart unless it is already shown.
 */
public class CartHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(final NavigationRequest navigationRequest) {
        // Inside a cart activity this returns false, leaving the request unhandled instead of
        // starting the cart again; otherwise it returns startCartActivity's result.
        return (navigationRequest.getWebView().getContext() instanceof WebCartActivity) ? false
                : ActivityUtils.startCartActivity(navigationRequest.getWebView().getContext(),
                Maps.of("ref", MASHUtil.getRefmarker(navigationRequest.getUri())), -1);
    }
}
