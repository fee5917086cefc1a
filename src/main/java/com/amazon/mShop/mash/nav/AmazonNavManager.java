/*
 * Routes app-action links to native screens. match() accepts any hierarchical URI carrying an
 * "app-action" query parameter. handle() passes the URI and context to the inherited handle(Uri,
 * Context), which calls the handleX overrides below. Each override starts one activity through
 * ActivityUtils and returns true to report the link as consumed.
 */
package com.amazon.mShop.mash.nav;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.nav.MASHNavDelegateImpl;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;

/**
 * The phone app's handler of the app-action links of its pages ("...?app-action=cart"): each
 * action that the app supports opens its native screen. It answers the "webclient" bridge, the
 * app-action URL rule and the routing rule registered under its name.
 */
public class AmazonNavManager extends MASHNavDelegateImpl implements RoutingRule {
    /**
     * The query parameter that marks a link as an app action.
     */
    private static final String APP_ACTION_PARAMETER = "app-action";

    @Override
    public boolean match(RoutingRequest request) {
        final Uri uri = request.getUri();
        return uri != null && uri.isHierarchical() && uri.getQueryParameter(APP_ACTION_PARAMETER) != null;
    }

    @Override
    public boolean handle(RoutingRequest request) {
        // Unwraps the routing request and delegates to the inherited URI handler, which returns
        // whether an action was handled.
        return handle(request.getUri(), request.getContext());
    }

    @Override
    protected boolean handleHome(Uri uri, Context context) {
        ActivityUtils.startHomeActivity(context);
        return true;
    }

    @Override
    protected boolean handleViewCart(Uri uri, Context context) {
        ActivityUtils.startCartActivity(context);
        return true;
    }

    @Override
    protected boolean handleViewWishlist(Uri uri, Context context) {
        ActivityUtils.startWishListActivity(context);
        return true;
    }

    @Override
    protected boolean handleYourAccount(Uri uri, Context context) {
        ActivityUtils.startYourAccountActivity(context);
        return true;
    }

    @Override
    protected boolean handleOrderHistory(Uri uri, Context context) {
        ActivityUtils.startYourOrdersActivity(context);
        return true;
    }

    @Override
    protected boolean handleBrowse(Uri uri, Context context) {
        // The only handler that passes the URI on, so the category screen can read the link's own
        // parameters.
        ActivityUtils.startCategoryBrowseActivity(context, uri);
        return true;
    }

    @Override
    protected boolean handleOneClickSettings(Uri uri, Context context) {
        ActivityUtils.startOneClickSettingActivity(context);
        return true;
    }

    @Override
    protected boolean handleRecommendations(Uri uri, Context context) {
        ActivityUtils.startRecommendationsActivity(context);
        return true;
    }
}
