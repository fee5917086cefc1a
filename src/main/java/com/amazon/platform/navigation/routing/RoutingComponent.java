package com.amazon.platform.navigation.routing;

import com.amazon.platform.navigation.api.routing.RoutingRequest;

/**
 * Routes a request through the rule sequence of its type.
 */
public class RoutingComponent {
    /**
     * @return true if a rule handled the request
     */
    public boolean route(final RoutingRequest request) {
        return RoutingRuleEngine.INSTANCE.getRuleSequence(request.getRuleType()).handle(request);
    }
}
