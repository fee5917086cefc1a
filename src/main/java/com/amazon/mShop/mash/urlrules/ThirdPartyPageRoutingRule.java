/*
 * Adapts the RoutingRule interface to a SMASH matcher and handler. Both match and handle convert
 * the RoutingRequest into a SMASH navigation request and pass it on. A request matches when
 * WhitelistNavigationRequestMatcher.NOT_WHITELISTED accepts it, and ThirdPartyPageHandler then
 * handles it.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mobile.mash.mshop.ThirdPartyPageHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestMatcher;
import com.amazon.mobile.mash.urlrules.WhitelistNavigationRequestMatcher;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;

/**
 * RoutingRule to handle third party page navigation requests.
 * This class acts as a wrapper for SMASH handler and matcher.
 */
public class ThirdPartyPageRoutingRule implements RoutingRule {

    private static final NavigationRequestMatcher MATCHER
            = WhitelistNavigationRequestMatcher.NOT_WHITELISTED;

    /**
     * A new handler is built on each call, so no handler state carries between requests;
     * package-private so it can be overridden within the package.
     */
    NavigationRequestHandler getHandler() {
        return new ThirdPartyPageHandler();
    }

    NavigationRequestMatcher getMatcher() {
        return MATCHER;
    }

    @Override
    public boolean match(final RoutingRequest request) {
        // Each call converts the request afresh, so match and handle never share a converted
        // object.
        return getMatcher().matches(RoutingRequest.convertToSMASHNavRequest(request));
    }

    @Override
    public boolean handle(RoutingRequest request) {
        return getHandler().handle(RoutingRequest.convertToSMASHNavRequest(request));
    }
}
