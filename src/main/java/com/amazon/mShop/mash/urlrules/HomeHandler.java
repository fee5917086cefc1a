/*
 * Turns a navigation request into a home activity launch, passing the URI's refmarker and query
 * parameters and returning the launch result as whether it was handled.
 */
package com.amazon.mShop.mash.urlrules;

import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles a home page request.
 *
 */
public class HomeHandler implements NavigationRequestHandler
{
    @Override
    public boolean handle(final NavigationRequest request)
    {
        final Uri uri = request.getUri();
        final Map<String,String> params = new HashMap<>();
        params.put("ref", MASHUtil.getRefmarker(uri));
        // Android's Uri throws on query access for opaque URIs such as mailto:, so only
        // hierarchical ones are read.
        if (uri.isHierarchical())
        {
            for(final String name : uri.getQueryParameterNames()) {
                // A query parameter named ref replaces the refmarker put above.
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return ActivityUtils.startHomeActivity(request.getWebView().getContext(), params, -1, false);
    }
}
