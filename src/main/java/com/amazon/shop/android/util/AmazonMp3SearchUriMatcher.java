package com.amazon.shop.android.util;

import android.net.Uri;

/**
 * {@code AppUriMatcher} to detect the "Buy Song" uri for Amazon MP3
 * path:
 * /gp/dmusic/device/android/buy.html
 *
 * Query Parameters:
 * type=track
 * Any uri not matching these parameters will be ignored
 */
final class AmazonMp3SearchUriMatcher extends AmazonMp3UriMatcher {

    @Override
    public final boolean isDownloadUri(Uri uri) {
        // A missing type parameter yields null and never matches, just like any value other than
        // track.
        return isMp3StoreUri(uri) && "track".equals(uri.getQueryParameter("type"));
    }
}
