package com.amazon.mobile.ssnap.api;

import android.net.Uri;

/**
 * Tells whether a link belongs to a registered SSNAP feature.
 *
 * <p>An instance can be retrieved using {@link SsnapService#getLinkManager()}.
 */
public interface LinkManager {

    /**
     * @return true if a feature handles this deep link.
     */
    boolean canHandleDeepLink(Uri uri);

    /**
     * @return true if a feature handles this link intercepted from a web view.
     */
    boolean canHandleInterceptedLink(Uri uri);

    /**
     * @return the name of the feature that handles the uri, or null if none does.
     */
    String getFeatureNameFromUri(Uri uri);
}
