package com.amazon.mShop.navigation;

import android.content.Context;
import android.net.Uri;

/**
 * Handles "appnav" scheme links by navigating to what they name.
 */
public interface AppnavSchemeHandler {
    /**
     * @return true when the link was handled.
     */
    boolean handle(Context context, Uri uri);
}
