/*
 * Bridges a MASH navigation request to the platform routing service: handle copies the request's
 * context, URI, navigation type, origin web view and start time into a URL_INTERCEPTION
 * RoutingRequest and returns the result of NavigationService.route.
 */
package com.amazon.mShop.mash.navigation.routing;

import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.service.ShopKitProvider;

/**
 * NavigationDelegate for routing requests at NavigationService.
 */
public class MShopRoutingNavigationDelegate implements NavigationDelegate {
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        // No handling of its own is added; route's boolean is passed straight back to the caller.
        return ShopKitProvider.getService(NavigationService.class).
                route(RoutingRequest.builder(navigationRequest.getContext(), RoutingRequest.RuleType.URL_INTERCEPTION).
                withUri(navigationRequest.getUri()).
                withSMASHNavType(navigationRequest.getNavigationType()).
                withOriginWebView(navigationRequest.getWebView()).
                withNavigationStartTime(navigationRequest.getNavigationStartTime()).
                build());
    }
}
