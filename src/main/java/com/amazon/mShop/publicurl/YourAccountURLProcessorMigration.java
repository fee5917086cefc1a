/*
 * Routes requests whose path is exactly the single segment "account" to a YourAccountURLProcssor.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * The processor assignment strategy for {@link YourAccountURLProcssor}.
 *
 */
public class YourAccountURLProcessorMigration extends AbstractProcessorMigration {

    private static final String ACCOUNT = "account";

    @Override
    public boolean match(RoutingRequest routingRequest) {
        Preconditions.checkArgument(routingRequest.getUri() != null);
        List<String> pathSegments = routingRequest.getUri().getPathSegments();

        // Requiring exactly one segment means deeper paths such as "/account/notifications" never
        // match here; that path matches the push notification migration instead.
        return (pathSegments.size() == 1) && ACCOUNT.equals(pathSegments.get(0));
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new YourAccountURLProcssor(uri);
    }
}
