/*
 * Picks the PublicURLProcessor subclass for a deep link. It checks the URI scheme first, then the
 * first path segment, the number of segments and a few query parameters. The rules are tried in
 * order and the first match wins. When nothing matches, the method returns null.
 */
package com.amazon.windowshop.publicurl;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.windowshop.util.PaidReferralsUtil;

import java.util.List;

/**
 * A factory to get an appropriate implementation of {@link PublicURLProcessor}
 */
public class PublicURLProcessorFactory {
    /**
     * Get an appropriate implementation of {@link PublicURLProcessor} by
     * examining the deep link url
     * 
     * @param uri The input deep link url
     * @return The appropriate implementation of {@link PublicURLProcessor}
     */
    public static PublicURLProcessor getInstance(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        // Stays empty when the URI has no path segments, and the home branch below matches that
        // empty value.
        String path = "";
        PublicURLProcessor processor = null;
        if (pathSegments.size() > 0) {
            path = pathSegments.get(0);
        }

        // The scheme is tested before any path rule, so a link with this scheme goes to the
        // generic processor whatever its path is.
        if ("com.amazon.mobile.shopping.web".equals(uri.getScheme())) {
            processor = new GenericURLProcessor();
        } else if ("".equals(path)) {
            processor = new HomeURLProcessor();
        } else if ("products".equals(path) && pathSegments.size() > 1) {
            // Every products link with a second segment, such as /products/X, stops here, so the
            // search and browse rules below only see /products with no further segment.
            processor = new DetailURLProcessor();
        } else if ("cart".equals(path)) {
            processor = new CartURLProcessor();
        } else if ("wishlists".equals(path)) {
            processor = new WishlistURLProcessor();
        } else if ("orders".equals(path)) {
            processor = new OrderURLProcessor();
        } else if ("products".equals(path) &&
                (!TextUtils.isEmpty(uri.getQueryParameter("q")) ||
                !TextUtils.isEmpty(uri.getQueryParameter("dataUrl")))) {
            // /products?q=tv matches here, and so does a non-empty dataUrl; a query with only node
            // set falls through to the browse rule.
            processor = new SearchURLProcessor();
        } else if ("products".equals(path) && uri.getQueryParameter("node") != null) {
            // Reached only when q and dataUrl are both empty, so /products?q=tv&node=5 goes to
            // search rather than here.
            processor = new BrowseNodeURLProcessor();
        } else if ("itemorigin".equals(path) && pathSegments.size() == 2) {
            // Needs exactly two segments, such as /itemorigin/X; /itemorigin alone or with three
            // segments matches no rule.
            processor = new ItemOriginURLProcessor();
        } else if ("paidreferrals".equals(path) && pathSegments.size() > 1 && PaidReferralsUtil
                .isReferralsAvailableInBuild()) {
            // If referrals are not available in the build, or the second segment is neither value
            // below, processor stays null.
            String pathNext = pathSegments.get(1);
            if ("apply-code".equals(pathNext)) {
                processor = new ReferralsGodchildURLProcessor();
            } else if ("invite-friends".equals(pathNext)) {
                processor = new ReferralsGodparentURLProcessor();
            }
        }

        // May be null, so callers must handle a link that no rule accepts.
        return processor;
    }
}
