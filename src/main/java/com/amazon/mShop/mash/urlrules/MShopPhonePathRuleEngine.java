/*
 * Routes phone navigation requests that arrive as RoutingRequest objects. match converts each
 * request to the older navigation request type and tests it against one matcher limited to a
 * listed set of Amazon host suffixes and to user or redirect navigations. handle converts the
 * request the same way and passes it to the inherited engine's handle. getHandler overrides the
 * base engine's hook that maps a URL destination to a handler.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mobile.mash.mshop.MShopNavigationPathRuleEngine;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.mshop.MShopRuleConfig;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;

import java.util.EnumSet;

public class MShopPhonePathRuleEngine extends MShopNavigationPathRuleEngine implements RoutingRule {
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    /**
     * No path is set on this matcher, unlike the other rules in this package, so matching rests
     * only on host and navigation type; path decisions are left to the inherited handle.
     */
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))").setNavigationTypeSet(MATCH_NAVIGATION_TYPESET).build();

    @Override
    protected NavigationRequestHandler getHandler(MShopRuleConfig.UrlDestination urlDestination) {
        // A new handler object is built on each call. Only the seven listed destinations get one;
        // any other destination value reaches default and yields null.
        switch (urlDestination) {
            case HOME:
                return new HomeHandler();
            case SEARCH:
                return new SearchHandler();
            case BROWSE:
                return new BrowseHandler();
            case DEALS:
                return new DealsHandler();
            case CART:
                return new CartHandler();
            case DETAIL:
                return new DetailHandler();
            case CHECKOUT:
                return new CheckoutHandler();
            default:
                return null;
        }
    }

    @Override // com.amazon.platform.navigation.api.routing.RoutingRule
    public boolean match(RoutingRequest routingRequest) {
        // The conversion happens on every call, and handle converts again, so one routed request
        // is converted at least twice.
        return MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    @Override // com.amazon.platform.navigation.api.routing.RoutingRule
    public boolean handle(RoutingRequest routingRequest) {
        return handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }
}
