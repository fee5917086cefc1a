/*
 * Hands every intercepted browse URL to the activity that answers the browse action, passing the
 * full URL as a string extra, and always reports the URL as handled.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;

/**
 * Intercept browse urls. A browse intent is fired carrying the full url.
 */
public final class BrowseInterceptionHandler extends UrlInterceptionHandler {
    
    public BrowseInterceptionHandler(
            Context context, 
            Uri uri,
            UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        final Context context = mContext;
        // The intent names only an action, so the receiving activity is resolved through intent
        // filters and must read the extra key set below.
        final Intent intent = new Intent("com.amazon.windowshop.CATEGORY_BROWSE");
        intent.putExtra("com.amazon.windowshop.browse.uri", mUri.toString());
        context.startActivity(intent);
        return true;
    }
}
