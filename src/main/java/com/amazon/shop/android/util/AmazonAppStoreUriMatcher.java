/*
 * Recognizes app-store download URIs by a hierarchical path starting with /gp/mas/get/android and
 * reads their ASIN query parameter.
 */
package com.amazon.shop.android.util;

import android.net.Uri;

final class AmazonAppStoreUriMatcher implements AppUriMatcher {

    @Override
    public final boolean isDownloadUri(Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getPath() != null &&
                uri.getPath().startsWith("/gp/mas/get/android");
    }

    @Override
    public final String getAsin(Uri uri) {
        if (isDownloadUri(uri)) {
            return uri.getQueryParameter("ASIN");
        } else {
            // Null, opaque or non-matching URIs throw here instead of returning null, so callers
            // check isDownloadUri first.
            throw new IllegalArgumentException("uri is not a valid AppStore URI");
        }
    }
}
