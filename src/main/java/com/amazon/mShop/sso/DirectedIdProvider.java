package com.amazon.mShop.sso;

import android.content.Context;

/**
 * The current directed ID for a user.
 */
public class DirectedIdProvider {
    public static final String TAG = DirectedIdProvider.class.getSimpleName();

    private static volatile String sCachedDirectedId = null;

    /**
     * Gets a cached directed ID for use. If there is no cached value available, it is read from disk first.
     */
    public static String getCachedDirectedId(final Context ctx) {
        // Null means not loaded. If the disk read also returns null, every call reads the disk
        // again. Setting null forces a reload on the next call.
        if (sCachedDirectedId == null) {
            // no cached directed ID yet, so read the current account from disk
            setCachedDirectedId(SSOUtil.getCurrentAccountFromDisk(ctx));
        }

        return sCachedDirectedId;
    }
    
    /**
     * Sets the cached directed ID.
     */
    public static void setCachedDirectedId(final String directedId) {
        sCachedDirectedId = directedId;
    }
}
