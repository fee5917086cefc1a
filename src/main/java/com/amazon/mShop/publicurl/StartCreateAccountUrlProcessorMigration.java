package com.amazon.mShop.publicurl;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * The processor assignment strategy for {@link StartCreateAccountUrlProcessor}
 */
public class StartCreateAccountUrlProcessorMigration extends AbstractProcessorMigration {

    private static final String START_CEREATING_NEW_ACCOUNT = "/account/create";

    @Override
    public boolean match(RoutingRequest routingRequest) {
        Preconditions.checkArgument(routingRequest.getUri() != null);
        List<String> pathSegments = routingRequest.getUri().getPathSegments();

        // Path segments never contain '/', so join them back into the full path before comparing
        String path = null;
        // With no segments, path stays null and the comparison below is false. For example,
        // "/account/create?x=1" matches because the query is not part of the path, but
        // "/account/create/x" does not.
        if (pathSegments.size() > 0) {
            path = "/" + TextUtils.join("/", pathSegments);
        }

        return START_CEREATING_NEW_ACCOUNT.equals(path);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new StartCreateAccountUrlProcessor(uri);
    }
}
