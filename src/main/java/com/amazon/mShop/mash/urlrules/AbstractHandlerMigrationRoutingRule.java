/*
 * Lets a legacy NavigationRequestHandler act as a RoutingRule: both routing entry points convert
 * the RoutingRequest to a SMASH navigation request, then use the subclass's matcher or its
 * NavigationRequest handle.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;

/**
 * Converts Handlers to Routing rules so that they can be used in NavigationService.
 */
public abstract class AbstractHandlerMigrationRoutingRule implements NavigationRequestHandler, RoutingRule {

    /**
     * Called on every match call, so the subclass's matcher alone decides matching.
     */
    public abstract NavigationRequestUrlMatcher getMatcher();

    @Override
    public boolean match(RoutingRequest routingRequest) {
        return getMatcher().matches(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    @Override
    public boolean handle(RoutingRequest routingRequest) {
        // Calls the NavigationRequest overload, not itself, because the converted argument type
        // selects the other handle method.
        return this.handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }
}
