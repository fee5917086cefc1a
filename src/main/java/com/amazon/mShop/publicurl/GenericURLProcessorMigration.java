/*
 * Matches any request whose scheme is "https" or "com.amazon.mobile.shopping.web", ignoring host
 * and path. It creates a GenericURLProcessor, which converts the URI to https before opening it in
 * a web view.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

/**
 * generic https public url migration
 */
public class GenericURLProcessorMigration extends AbstractProcessorMigration {
    private static final String HTTPS_SCHEME = "https";

    @Override
    public boolean match(RoutingRequest request) {
        Preconditions.checkArgument(request.getUri() != null);
        final String scheme = request.getUri().getScheme();
        // The comparison is exact, so a null scheme returns false.
        if ("com.amazon.mobile.shopping.web".equals(scheme) || HTTPS_SCHEME.equals(scheme)) {
            return true;
        }
        return false;
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new GenericURLProcessor(uri);
    }
}
