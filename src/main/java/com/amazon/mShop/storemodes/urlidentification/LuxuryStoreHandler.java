/*
 * Routes Amazon luxury store page navigations that fall under either of two path patterns on the
 * listed Amazon hosts, for user navigations and redirects. match converts the RoutingRequest once
 * and accepts it if either matcher does. handle converts the request and opens its URI in a web
 * view only when the bottom tab service reports tabs as enabled and the request carries a context
 * and a URI; in every other case it returns false.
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
 * Handler for the luxury store pages, which live either under luxurystores or under luxury.
 * This requires a dual matcher.
 */

public class LuxuryStoreHandler implements NavigationRequestHandler, RoutingRule
{
    /**
     * The wildcard accepts any page under each prefix, for example a page path directly beneath
     * the luxurystores page segment.
     */
    private static final String FIRST_LUXURY_STORE_PATH = "/stores/luxurystores/page/*";
    private static final String SECOND_LUXURY_STORE_PATH = "/stores/luxury/page/*";

    private static final NavigationRequestUrlMatcher FIRST_MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
            .setPath(FIRST_LUXURY_STORE_PATH)
            .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT))
            .build();

    /**
     * This matches SECOND_MATCHER's settings except for the path, so the two patterns share the
     * same host and navigation type limits.
     */
    private static final NavigationRequestUrlMatcher SECOND_MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
            .setPath(SECOND_LUXURY_STORE_PATH)
            .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT))
            .build();

    @Override
    public boolean match(RoutingRequest request) {
        NavigationRequest convertedRequest = RoutingRequest.convertToSMASHNavRequest(request);
        // The second matcher is tried only when the first one fails, and the same converted
        // request is reused for both.
        return FIRST_MATCHER.matches(convertedRequest) || SECOND_MATCHER.matches(convertedRequest);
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

        // When tabs are disabled, the method returns false even for a matching request.
        if (bottomTabService.isTabsEnabled())
        {
            // A missing context or URI leaves handled false, so nothing is opened.
            if (request != null && request.getContext() != null && request.getUri() != null)
            {
                WebUtils.openWebview(request.getContext(), request.getUri().toString());
                handled = true;
            }
        }

        return handled;

    }
}
