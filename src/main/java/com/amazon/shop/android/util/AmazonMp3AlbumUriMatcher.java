package com.amazon.shop.android.util;

import android.net.Uri;

/**
 * {@code AppUriMatcher} to detect the "Buy Album" uri for Amazon MP3
 * path:
 * /gp/dmusic/device/android/buy.html
 *
 * Query Parameters:
 * type=album
 * Any uri not matching these parameters will be ignored
 */
final class AmazonMp3AlbumUriMatcher extends AmazonMp3UriMatcher {

    @Override
    public final boolean isDownloadUri(Uri uri) {
        // Shares its path with the track matcher; only the case-sensitive type value tells them
        // apart.
        return isMp3StoreUri(uri) && "album".equals(uri.getQueryParameter("type"));
    }
}
