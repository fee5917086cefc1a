/*
 * Routes uris whose first path segment is exactly "orders" to an order processor. match tests the
 * segment, and getProcessor wraps the uri.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Matches uris whose first path segment is "orders".
 */
public class OrderURLProcessorMigration extends AbstractProcessorMigration {
    private static final String ORDERS = "orders";

    @Override
    public boolean match(final RoutingRequest request) {
        // Throws IllegalArgumentException when the request carries no uri.
        Preconditions.checkArgument(request.getUri() != null);
        final List<String> pathSegments = request.getUri().getPathSegments();
        // A uri with no path gives an empty segment list, so the null fallback makes match return
        // false rather than throw.
        final String firstPathSegment = pathSegments.size() > 0 ? pathSegments.get(0) : null;
        // A path of /orders/123 matches, but /Orders and /my/orders do not.
        return (ORDERS.equals(firstPathSegment));
    }

    @Override
    public PublicURLProcessor getProcessor(final Uri uri) {
        return new OrderURLProcessor(uri);
    }
}
