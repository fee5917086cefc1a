/*
 * Rewrites WebView request URIs through the ShopKit CacheInvalidation service when the weblab
 * treatment is "T1". Any URI already carrying "ci_tag" is returned unchanged, as is any URI the
 * service declines or maps to null.
 */
package com.amazon.mShop.web;

import android.net.Uri;

import com.amazon.core.services.cacheinvalidation.CacheInvalidation;
import com.amazon.mShop.android.lib.R;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

public class CacheInvalidationWebViewInterception {
    public Uri processUriForInvalidation(Uri uri) {
        Uri updatedUri = uri;
        // The "ci_tag" substring check keeps a URI that already contains it from being manipulated
        // a second time.
        if (isRefactoredInterceptionEnabled() && !uri.toString().contains("ci_tag")) {
            CacheInvalidation cacheInvalidation = ShopKitProvider.getService(CacheInvalidation.class);
            if (cacheInvalidation.shouldManipulateUri(updatedUri)) {
                Uri manipulatedUri = cacheInvalidation.manipulateUri(updatedUri);
                // Keep the original uri when manipulation yields nothing
                if (manipulatedUri != null) {
                    updatedUri = manipulatedUri;
                }
            }
        }
        return updatedUri;
    }

    private boolean isRefactoredInterceptionEnabled() {
        // Only the exact treatment "T1" enables the rewrite; every other treatment leaves URIs
        // untouched.
        return "T1".equals(Weblabs.getWeblab(R.id.CACHE_INVALIDATION_INTERCEPTION_REFACTOR).getTreatment());
    }
}
