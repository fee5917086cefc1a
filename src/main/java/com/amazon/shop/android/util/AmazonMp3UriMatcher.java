package com.amazon.shop.android.util;

import android.net.Uri;

/**
 * {@code AppUriMatcher} base to detect the "buy" uri for Amazon MP3. Subclasses
 * decide on the "type" query parameter.
 *
 * path:
 * /gp/dmusic/device/android/buy.html
 */
abstract class AmazonMp3UriMatcher implements AppUriMatcher {
    
    /**
     * Host and scheme are not checked, and longer paths starting with this prefix also match. Null
     * and opaque URIs return false.
     */
    public static boolean isMp3StoreUri(Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getPath() != null &&
            uri.getPath().startsWith("/gp/dmusic/device/android/buy.html");
    }

    @Override
    public final String getAsin(Uri uri) {
        // Returns null when a matching URI has no ASIN parameter; it throws only when
        // isDownloadUri rejects the URI.
        if (isDownloadUri(uri)) {
            return uri.getQueryParameter("ASIN");
        } else {
            throw new IllegalArgumentException("uri is not a valid MP3 Store URI");
        }
    }
}
