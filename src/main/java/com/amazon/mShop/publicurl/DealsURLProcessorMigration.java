/*
 * Matches requests whose first path segment equals "deals" and creates a DealsURLProcessor for the
 * inherited handle, which always reports the request as handled.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Deals public url migration
 */
public class DealsURLProcessorMigration extends AbstractProcessorMigration {
    /** Identifies the deals scheme relative path portion of the request URI. */
    private static final String DEALS = "deals";

    @Override
    public boolean match(RoutingRequest request) {
        Preconditions.checkArgument(request.getUri() != null);
        List<String> params = request.getUri().getPathSegments();
        // Only the first segment counts, so ".../deals/anything" also matches. An empty path
        // yields null and does not match.
        String host = params.size() > 0 ? params.get(0) : null;

        return DEALS.equals(host);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new DealsURLProcessor(uri);
    }
}
