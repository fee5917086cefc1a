/*
 * Routes requests whose first path segment is "itemorigin" to a new AuthenticityUrlProcessor. The
 * inherited handle then runs that processor with the request's context, ref marker and origin URI.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * AuthenticityUrlProcessor deep link rule
 */

public class AuthenticityUrlProcessorMigration extends AbstractProcessorMigration {
    /** Identifies the Authenticity scheme relative path portion of the request URI. */
    private static final String AUTHENTICITY = "itemorigin";

    @Override
    public boolean match(RoutingRequest request) {
        Preconditions.checkArgument(request.getUri() != null);
        List<String> params = request.getUri().getPathSegments();
        // An empty path yields null, so the rule does not match. Despite its name, host holds the
        // first path segment, not the URI host.
        String host = params.size() > 0 ? params.get(0) : null;
        return AUTHENTICITY.equals(host);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new AuthenticityUrlProcessor(uri);
    }
}
