package com.amazon.mShop.storemodes.utils;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for navigation.
 */
public class StoreNavigationUtils {

    private StoreNavigationUtils() {
        // empty default constructor
    }

    /**
     * Pulls out the URL as a string from a NavigationRequest
     *
     * @param navigationRequest The request object that may or may not contain its URL as a string
     *
     * @return The URL as a string. null if none is given.
     */
    public static String urlFromNavigationRequest(NavigationRequest navigationRequest) {
        // A missing request, a missing URI and an empty URI string all return null, so callers
        // need only one null check.
        if(navigationRequest != null
                && navigationRequest.getUri() != null
                && !StringUtils.isEmpty(navigationRequest.getUri().toString())) {

            return navigationRequest.getUri().toString();
        }

        return null;
    }

    /**
     * Pulls out the Context from a NavigationRequest
     *
     * @param navigationRequest The request object that may or may not contain a Context
     *
     * @return The Context. null if none is given.
     */
    public static Context contextFromNavigationRequest(NavigationRequest navigationRequest) {
        if(navigationRequest != null
                && navigationRequest.getContext() != null) {

            return navigationRequest.getContext();
        }

        return null;
    }

    /**
     * For raw webView or native Navigation to target URL.
     *
     * @param context Context
     * @param uri URL for route or navigation to
     */
    public static void route(Context context, Uri uri) {
        NavigationOrigin navigationOrigin = NavigationOriginUtil.getNavigationOrigin(null, StoreNavigationUtils.class);
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // The time is taken before routing and stamped into the request as the navigation start.
        long requestStartTime = System.currentTimeMillis();
        // Route URL, falling back to a web view if no route handles it
        if(! navigationService.route(RoutingRequest.builder(context, RoutingRequest.RuleType.URL_INTERCEPTION)
                .withUri(uri)
                .withSMASHNavType(NavigationType.USER_NAV)
                .withNavigationOrigin(navigationOrigin)
                .withNavigationStartTime(requestStartTime).build())) {
            // This is reached only when no routing rule handled the URI. uri must not be null,
            // because toString is called on it.
            WebUtils.openWebview(context, uri.toString());
        }
    }
}
