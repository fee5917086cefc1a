/*
 * Decides whether a routing request targets the push notification settings and, if so, builds a
 * PushNotificationsURLProcessor for its URI. A match needs the first two path segments to be
 * "account" and "notifications", and anything after them is ignored.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * The processor assignment strategy for {@link PushNotificationsURLProcessor}
 */
public class PushNotificationsURLProcessorMigration extends AbstractProcessorMigration {

    private static final String ACCOUNT = "account";
    
    private static final String NOTIFICATIONS = "notifications";

    @Override
    public boolean match(RoutingRequest routingRequest) {
        Preconditions.checkArgument(routingRequest.getUri() != null);
        List<String> pathSegments = routingRequest.getUri().getPathSegments();
        // Fewer than two segments, e.g. "/account", cannot match, and returning here avoids
        // reading an index that does not exist.
        if (pathSegments.size() < 2) {
            return false;
        } else {
            return ACCOUNT.equals(pathSegments.get(0)) && NOTIFICATIONS.equals(pathSegments.get(1));
        }
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new PushNotificationsURLProcessor(uri);
    }
}
