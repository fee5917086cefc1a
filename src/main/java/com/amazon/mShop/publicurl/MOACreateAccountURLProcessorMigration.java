package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

/**
 * Identifies uris whose scheme is the app's package name, whose host is a supported Amazon host
 * and whose path is "/ap/pv".
 */
public class MOACreateAccountURLProcessorMigration extends AbstractProcessorMigration {

    private final static String MOA_ACCOUNT_CREATE = "/ap/pv";

    @Override
    public boolean match(final RoutingRequest request) {
        // Guava throws IllegalArgumentException if the request carries no uri.
        Preconditions.checkArgument(request.getUri() != null);
        final Uri uri = request.getUri();
        // The path must equal "/ap/pv" exactly, so "/ap/pv/" does not match. The scheme must be
        // the app's package name, so https links with this path are not matched here.
        return MOA_ACCOUNT_CREATE.equals(uri.getPath()) &&
                uri.getScheme().equals(AndroidPlatform.getInstance().getApplicationContext().getPackageName()) &&
                WebUtils.isSupportedAmazonHost(uri);
    }

    @Override
    public PublicURLProcessor getProcessor(final Uri uri) {
        return new MOACreateAccountURLProcessor(uri);
    }

}
