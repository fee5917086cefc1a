/*
 * Routes intent-scheme links from user navigations and redirects to an IntentHandler. Both match
 * and handle convert the routing request to a navigation request first, and handle builds a fresh
 * handler through getHandler on every call.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mobile.mash.mshop.IntentHandler;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;

import java.util.EnumSet;
import java.util.Set;

/**
 * Routing rule for intent urls.
 */
public class IntentRoutingRule implements RoutingRule {

    private static final String INTENT_MASH_SCHEME = "intent";
    private static final Set<NavigationType> MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setScheme(INTENT_MASH_SCHEME)
            .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
            .build();

    /**
     * Package-private and non-final, so code in the same package can override it. Each call
     * returns a new IntentHandler, so no handler state carries between requests.
     */
    NavigationRequestHandler getHandler() {
        return new IntentHandler();
    }

    @Override
    public boolean match(final RoutingRequest routingRequest) {
        return MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    @Override
    public boolean handle(final RoutingRequest routingRequest) {
        return getHandler().handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }
}
