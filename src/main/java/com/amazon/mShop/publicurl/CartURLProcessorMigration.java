/*
 * Matches requests whose first path segment is exactly "cart", case-sensitively, and supplies a
 * CartURLProcessor for the inherited handle to run.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Cart public url migration
 */
public class CartURLProcessorMigration extends AbstractProcessorMigration {
    // This is the path for cart requests.
    private static final String CART = "cart";

    @Override
    public boolean match(RoutingRequest request) {
        Preconditions.checkArgument(request.getUri() != null);
        List<String> params = request.getUri().getPathSegments();
        // With no path segments the value is null, which never equals "cart", so an empty path
        // does not match this rule.
        String host = params.size() > 0 ? params.get(0) : null;
        return CART.equals(host);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new CartURLProcessor(uri);
    }
}
