/*
 * Matches requests whose first path segment is exactly "browse" and hands them to a
 * BrowseURLProcessor through the inherited handle.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * browse public url migration
 */
public class BrowseURLProcessorMigration extends AbstractProcessorMigration {
    private static final String BROWSE = "browse";

    @Override
    public boolean match(RoutingRequest request) {
        // A null URI fails this Guava check with IllegalArgumentException. An empty path gives
        // null and no match.
        Preconditions.checkArgument(request.getUri() != null);
        List<String> params = request.getUri().getPathSegments();
        String host = params.size() > 0 ? params.get(0) : null;

        return BROWSE.equals(host);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new BrowseURLProcessor(uri);
    }
}
