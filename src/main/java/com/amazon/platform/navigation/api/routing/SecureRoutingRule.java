package com.amazon.platform.navigation.api.routing;

import java.util.regex.Pattern;

/**
 * A routing rule of the secure URL handler, which tries it on URLs that match one of its patterns.
 */
public interface SecureRoutingRule {
    Iterable<Pattern> getURLPatterns();

    boolean handle(RoutingRequest request);
}
