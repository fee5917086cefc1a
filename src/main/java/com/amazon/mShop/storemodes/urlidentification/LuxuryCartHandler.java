/*
 * Routes Amazon luxury cart navigations. match converts the RoutingRequest to a navigation request
 * and tests it against a matcher limited to the listed Amazon hosts, the luxury cart path, and
 * user or redirect navigations. handle converts the request the same way, and it opens the URI in
 * a web view only when the bottom tab service reports tabs as enabled. In every other case it
 * returns false, leaving the request unhandled.
 */
package com.amazon.mShop.storemodes.urlidentification;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;

import java.util.EnumSet;

/**
 * Handler for the luxury cart path; opens it in a webview when bottom tabs are enabled.
 */

public class LuxuryCartHandler implements NavigationRequestHandler, RoutingRule
{

    private static final String LUXURY_CART_PATH = "/cart/luxury";

    /**
     * Other navigation types fail this matcher even when the host and path fit.
     */
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
            .setPath(LUXURY_CART_PATH)
            .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT))
            .build();

    @Override
    public boolean match(RoutingRequest request) {
        return MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(request));
    }

    @Override
    public boolean handle(RoutingRequest request) {
        return handle(RoutingRequest.convertToSMASHNavRequest(request));
    }

    @Deprecated
    @Override
    public boolean handle(NavigationRequest request) {
        boolean handled = false;
        // If the bottom tabs are enabled, we need to bring up the URL in a webview.
        final BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);

        // When tabs are disabled, the method returns false without inspecting the request.
        if (bottomTabService.isTabsEnabled())
        {
            // The request, its context and its URI must all be non-null; otherwise handled stays
            // false.
            if (request != null && request.getContext() != null && request.getUri() != null)
            {
                WebUtils.openWebview(request.getContext(), request.getUri().toString());
                handled = true;
            }
        }

        return handled;

    }
}
