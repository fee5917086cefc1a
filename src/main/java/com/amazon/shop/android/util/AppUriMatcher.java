package com.amazon.shop.android.util;

import android.net.Uri;

/**
 * Recognizes the web uri that buys or downloads an item of one of the maker's apps, and reads the
 * item's ASIN from it.
 */
interface AppUriMatcher {
    boolean isDownloadUri(Uri uri);

    /** The ASIN of a download uri; IllegalArgumentException for any other uri. */
    String getAsin(Uri uri);
}
