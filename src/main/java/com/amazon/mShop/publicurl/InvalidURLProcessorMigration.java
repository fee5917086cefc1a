/*
 * Sends invalid deep links to the home processor. A uri matches only when its scheme is "https" or
 * "com.amazon.mobile.shopping.web" and it either fails the generic deep-link check or its host is
 * not a supported Amazon host. Any other scheme never matches.
 */
package com.amazon.mShop.publicurl;

import android.net.Uri;

import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.google.common.base.Preconditions;

/**
 * Processor to handle invalid deeplinks. Redirect to home.
 */
public class InvalidURLProcessorMigration extends AbstractProcessorMigration {
    protected static final String HOME = "";
    private static final String HTTPS_SCHEME = "https";

    @Override
    public boolean match(final RoutingRequest request) {
        boolean returnValue = false;
        // Throws IllegalArgumentException when the request has no uri, before the scheme is read.
        Preconditions.checkArgument(request.getUri() != null);

        final Uri uri = request.getUri();

        final String scheme = uri.getScheme();
        // Comparing the constants to the scheme means a null scheme, as on a relative uri, gives
        // false instead of throwing.
        if ("com.amazon.mobile.shopping.web".equals(scheme) || HTTPS_SCHEME.equals(scheme)) {
            if (!GenericDeepLinkUriValidator.isValidDeepLinkUri(uri)
                    || !WebUtils.isSupportedAmazonHost(uri)) {
                returnValue = true;
            }
        }

        return returnValue;
    }

    @Override
    public PublicURLProcessor getProcessor(final Uri uri) {
        // Builds the processor from the uri passed in here, not the request checked in match.
        return new HomeURLProcessor(uri);
    }
}
