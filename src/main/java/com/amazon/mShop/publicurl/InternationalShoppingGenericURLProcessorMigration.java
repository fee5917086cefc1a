/*
 * Matches https or "com.amazon.mobile.shopping.web" links that carry countryCode "ais" and creates
 * an InternationalShoppingGenericURLProcessor for them. Every link it matches also passes
 * GenericURLProcessorMigration's scheme test, so the relative order of the two rules decides which
 * processor runs.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

/**
 * international shopping url migration
 */
public class InternationalShoppingGenericURLProcessorMigration extends AbstractProcessorMigration {
    private static final String HTTPS_SCHEME = "https";

    @Override
    public boolean match(RoutingRequest request) {
        Preconditions.checkArgument(request.getUri() != null);
        final Uri uri = request.getUri();
        final String scheme = uri.getScheme();
        if ("com.amazon.mobile.shopping.web".equals(scheme) || HTTPS_SCHEME.equals(scheme)) {
            return isInternationalShopping(uri);
        }
        return false;
    }

    @Override
    public PublicURLProcessor getProcessor(Uri uri) {
        return new InternationalShoppingGenericURLProcessor(uri);
    }

    /**
     * Checks whether the uri is an international shopping link.
     *
     * @param uri the uri to be checked for is international
     */
    private static boolean isInternationalShopping(Uri uri) {
        // Any value other than exactly "ais", including a missing parameter or "AIS", makes this
        // return false.
        String countryCode = WebUtils.findEmbeddedQueryParameter(uri, "countryCode");

        if ("ais".equals(countryCode)) {
            return true;
        }

        return false;
    }
}
