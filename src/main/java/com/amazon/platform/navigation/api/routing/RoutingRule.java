package com.amazon.platform.navigation.api.routing;

/**
 * A rule that recognizes routing requests and handles them.
 */
public interface RoutingRule {
    boolean match(RoutingRequest request);

    /**
     * @return true if the request was handled and no further rule should see it
     */
    boolean handle(RoutingRequest request);
}
