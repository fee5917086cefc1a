package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * Home public url migration
 */
public class HomeURLProcessorMigration extends AbstractProcessorMigration {
    // This is the path for home requests.
    private static final String HOME = "";

    @Override
    public boolean match(RoutingRequest request) {
        // Rejects a null URI with IllegalArgumentException.
        Preconditions.checkArgument(request.getUri() != null);

        // The home handler also handles paths that are empty strings.
        List<String> params = request.getUri().getPathSegments();
        String host = params.size() > 0 ? params.get(0) : null;

        return host == null || HOME.equals(host);
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new HomeURLProcessor(uri);
    }
}
