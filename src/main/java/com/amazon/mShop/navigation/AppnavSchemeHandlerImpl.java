/*
 * Hands a navigation URI to the shared navigation service as a string, and reports whether it was
 * accepted.
 */
package com.amazon.mShop.navigation;

import android.content.Context;
import android.net.Uri;

public class AppnavSchemeHandlerImpl implements AppnavSchemeHandler {

    public AppnavSchemeHandlerImpl() {
    }

    @Override
    public boolean handle(final Context context, final Uri uri) {
        // If either argument is null, this returns false without navigating.
        if (context != null && uri != null) {
            NavigationService.INSTANCE.navigateByUrl(context, uri.toString(), null);
            return true;
        }
        return false;
    }
}
