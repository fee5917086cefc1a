/*
 * Routes uris whose first path segment is exactly "products" to a product processor. match tests
 * the segment, and getProcessor wraps the uri.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Matches uris whose first path segment is "products".
 */
public class ProductURLProcessorMigration extends AbstractProcessorMigration {
    private static final String PRODUCTS = "products";

    @Override
    public boolean match(final RoutingRequest request) {
        // Throws IllegalArgumentException when the request carries no uri.
        Preconditions.checkArgument(request.getUri() != null);
        final List<String> pathSegments = request.getUri().getPathSegments();
        // An empty segment list falls back to null, which equals never accepts, so match returns
        // false.
        final String firstPathSegment = pathSegments.size() > 0 ? pathSegments.get(0) : null;
        // A path of /products/abc matches, but /Products and /x/products do not.
        return (PRODUCTS.equals(firstPathSegment));
    }

    @Override
    public PublicURLProcessor getProcessor(final Uri uri) {
        return new ProductURLProcessor(uri);
    }
}
