/*
 * Converts a deals link into a call that opens the native deals screen. It copies every query
 * parameter, pulls "dealId" out of the copy, and passes the deal id, the link's refmarker and the
 * remaining parameters on. It always returns true, marking the request as handled.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the deals (Gold Box) pages of the phone app's deals screen, keeping the link's deal and
 * refmarker.
 */
public class DealsHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(final NavigationRequest navigationRequest) {
        final Context context = navigationRequest.getContext();
        final Uri uri = navigationRequest.getUri();
        final Map<String, String> params = new HashMap<>();
        // Opaque URIs have no query to read, so they leave params empty and the deals screen opens
        // with a null deal id.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // getQueryParameter returns the first value of a repeated name, so later
                // duplicates are dropped.
                params.put(name, uri.getQueryParameter(name));
            }
        }
        // Removing the entry keeps the deal id out of the extra parameters. For
        // "?dealId=abc&tag=x", dealId is "abc" and params is {tag=x}. A missing dealId yields
        // null.
        final String dealId = params.remove("dealId");
        ActivityUtils.startDealsActivity(context, dealId, MASHUtil.getRefmarker(uri), params, true);
        return true;
    }
}
