/*
 * Routes requests whose first path segment is exactly "stylesnap" to a VisualSearchURLProcessor.
 * Later segments are ignored, so "/stylesnap/abc" also matches.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * The migration path for RoutingRequest to {@link VisualSearchURLProcessor}
 */
public class VisualSearchURLProcessorMigration extends AbstractProcessorMigration {

    private static final String STYLESNAP = "stylesnap";

    @Override
    public boolean match(RoutingRequest routingRequest) {
        Preconditions.checkArgument(routingRequest.getUri() != null);
        List<String> pathSegments = routingRequest.getUri().getPathSegments();

        String path = null;
        // An empty path leaves path null, and the equals call then treats it as no match instead
        // of failing.
        if (pathSegments.size() > 0) {
            path = pathSegments.get(0);
        }

        return (STYLESNAP.equals(path));
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new VisualSearchURLProcessor(uri);
    }
}
