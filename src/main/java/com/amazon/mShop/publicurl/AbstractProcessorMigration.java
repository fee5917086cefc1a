package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.google.common.base.Preconditions;

/**
 * The base rule migrated from the public url framework
 */
public abstract class AbstractProcessorMigration implements RoutingRule {
    /**
     * during migration, implement getProcessor to integrate into the old
     * public url framework
     *
     * @param uri the embedded uri
     * @return embedded public url processor which handles the uri
     */
    public abstract PublicURLProcessor getProcessor(Uri uri);

    @Override
    public boolean handle(RoutingRequest request) throws PublicURLProcessException {

        // A null URI fails here with IllegalArgumentException before any processor is built, so
        // getProcessor implementations never see a null URI.
        Preconditions.checkArgument(request.getUri() != null);
        // Stays null when the request has no navigation origin; the processors then build their
        // origin from their own class.
        Uri uri = null;
        if (null != request.getNavigationOrigin()) {
            uri = request.getNavigationOrigin().getOriginUri();
        }
        // Any PublicURLProcessException from the processor propagates to the caller. Otherwise the
        // request counts as handled even when the processor opens nothing.
        getProcessor(request.getUri()).process(request.getContext(), request.getRefMarker(), uri);

        // always return true
        return true;
    }
}
