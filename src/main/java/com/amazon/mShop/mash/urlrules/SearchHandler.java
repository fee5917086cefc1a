package com.amazon.mShop.mash.urlrules;

import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

/**
 * Opens search URLs in the search activity.
 */
public class SearchHandler implements NavigationRequestHandler {

    /**
     * Handle the request of opening search page
     *
     * @param request The {@link NavigationRequest} object to handle.
     * @return whether the search activity was started
     */
    @Override
    public boolean handle(final NavigationRequest request) {
        // Parsed on every call. Canonicalization combines the request URI, this fixed search URI
        // and the request's ref marker.
        final Uri previousPlaceholderURI = Uri.parse("https://www.amazon.com/s");
        final Uri canonicalizedUri = MASHUtil.canonicalizeUri(request.getUri(), previousPlaceholderURI,
            MASHUtil.getRefmarker(request.getUri()));

        final Intent intent = new SearchIntentBuilder(request.getContext())
                .dataUrl(canonicalizedUri.toString())
                .build();

        // Returns startSearchActivity's result. The origin is derived from the request's web view
        // and this handler's class.
        return ActivityUtils.startSearchActivity(request.getContext(), intent,
                NavigationOriginUtil.getNavigationOrigin(request.getWebView(), getClass()));
    }
}
