package com.amazon.core.services.cacheinvalidation;

import android.net.Uri;

/**
 * This service keeps the app's web pages fresh: a page whose cached copy may be out of date is
 * loaded under a URI that the cache hasn't seen.
 */
public interface CacheInvalidation {

    /**
     * @return true if the URI should be loaded through {@link #manipulateUri(Uri)}
     */
    boolean shouldManipulateUri(Uri uri);

    /**
     * @return the URI to load instead of the given one
     */
    Uri manipulateUri(Uri uri);
}
