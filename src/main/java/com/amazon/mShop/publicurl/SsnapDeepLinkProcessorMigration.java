/*
 * Matches routing requests that the SSNAP link manager says it can handle, and builds a
 * SsnapDeepLinkProcessor for them.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

/**
 * The processor migration for SsnapDeepLink
 */
public class SsnapDeepLinkProcessorMigration extends AbstractProcessorMigration {
    @Override
    public boolean match(RoutingRequest routingRequest) {
        Preconditions.checkArgument(routingRequest.getUri() != null);
        return canSsnapHandleDeepLink(routingRequest.getUri());
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new SsnapDeepLinkProcessor(uri);
    }

    /**
     * Checks the URI after the same convertUri step the processor applies, so matching and
     * launching use the same URI. An unavailable service means no match. The web subclass reuses
     * this check.
     */
    protected static boolean canSsnapHandleDeepLink(Uri originalUri) {
        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        if (ssnapService.isAvailable()) {
            return ssnapService.getLinkManager().canHandleDeepLink(SsnapDeepLinkProcessor.convertUri(originalUri));
        } else {
            return false;
        }
    }
}
