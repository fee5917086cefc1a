/*
 * Routing-rule counterpart of the factory's notification-hub branch: match accepts a request whose
 * first path segment is "notification-hub", and getProcessor builds a PushNotificationHubProcessor
 * for that URI.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

public class PushNotificationHubProcessorMigration extends AbstractProcessorMigration {
    private static final String NOTIFICATION_HUB = "notification-hub";
    @Override
    public boolean match(final RoutingRequest request) {
        // A request without a URI fails here with IllegalArgumentException.
        Preconditions.checkArgument(request.getUri() != null);

        final List<String> pathSegments = request.getUri().getPathSegments();
        final boolean hasPathSegments = pathSegments.size() > 0;
        // Unlike the factory, the scheme is not examined, so an https URI whose first segment is
        // "notification-hub" also matches.
        final String urlPath = hasPathSegments ? pathSegments.get(0) : null;

        if (NOTIFICATION_HUB.equals(urlPath)) {
            return true;
        }
        return false;
    }

    @Override
    public PublicURLProcessor getProcessor(final Uri uri) {
        return new PushNotificationHubProcessor(uri);
    }
}
