/*
 * Limits the SSNAP deep link match to the "com.amazon.mobile.shopping.web" and "https" schemes
 * before asking the link manager, and reuses the parent's processor.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

/**
 * The processor migration for SSNAP X-Site deep link
 */
public class SsnapWebDeepLinkProcessorMigration extends SsnapDeepLinkProcessorMigration {

    private static final String HTTPS_SCHEME = "https";

    @Override
    public boolean match(RoutingRequest routingRequest) {
        Preconditions.checkArgument(routingRequest.getUri() != null);

        final Uri uri = routingRequest.getUri();
        String scheme = uri.getScheme();
        // A plain "http" link, or one with no scheme, returns false here without calling the SSNAP
        // service.
        if (!"com.amazon.mobile.shopping.web".equals(scheme) && !HTTPS_SCHEME.equals(scheme)) {
            return false;
        }
        return canSsnapHandleDeepLink(uri);
    }
}
