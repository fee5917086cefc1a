/*
 * Chooses the interception handler for a URL. The host and the path, cut at its first ref=, are
 * joined into one string and tested against the config entries in list order. The first entry that
 * matches decides the destination, and the switch creates the handler for that destination. When
 * no entry matches, or the destination has no case, buildHandler returns null.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mobile.mash.interception.MASHUrlIntercepter;
import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlIntercepterConfigManager;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;

import java.util.ArrayList;

/**
 * The windowshop {@link MASHUrlIntercepter} handles creating handlers based on
 * the url.
 */
public final class WindowshopUrlIntercepter extends MASHUrlIntercepter {

    @Override
    public final UrlInterceptionHandler buildHandler(String url, Context context) {
        UrlInterceptionHandler handler = null;
        final Uri uri = Uri.parse(url);
        UrlIntercepterConfigEntry entry = null;

        final String host = uri.getHost();
        String path = uri.getPath();
        final ArrayList<UrlIntercepterConfigEntry> urlConfigList = UrlIntercepterConfigManager.getInstance().getUrlConfigList();

        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            // Example: the path /dp/B00X/ref=sr_1 is cut to /dp/B00X/, so the same page matches
            // the same entry whatever its refmarker. Only an index above zero cuts, so a path that
            // begins with ref= is kept whole.
            final int refmarkerIndex = path.indexOf("ref=");
            if (refmarkerIndex > 0) {
                path = path.substring(0, refmarkerIndex);
            }
        }
        final String searchUrl = host + path;
        // Order matters, because an earlier broad pattern shadows any later, more specific one.
        for(final UrlIntercepterConfigEntry configEntry : urlConfigList) {
            if(configEntry.matches(searchUrl)) {
                entry = configEntry;
                break;
            }
        }
        if (entry != null) {
            switch (entry.getDestination()) {
                case browse:
                    handler = new BrowseInterceptionHandler(context, uri, entry);
                    break;
                case home:
                    handler = new HomeInterceptionHandler(context, uri, entry);
                    break;
                case search:
                    handler = new SearchInterceptionHandler(context, uri, entry);
                    break;
                case detail:
                    handler = new DetailInterceptionHandler(context, uri, entry);
                    break;
                case checkout:
                    handler = new CheckoutInterceptionHandler(context, uri, entry);
                    break;
                case cart:
                    handler = new CartInterceptionHandler(context, uri, entry);
                    break;  
                case appstore:
                    handler = new AppStoreInterceptionHandler(context, uri, entry);
                    break;
            }
        }
        return handler;
    }
}
