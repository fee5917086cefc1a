/*
 * Hands app and digital music purchase links to a friend app. As a RoutingRule, match converts the
 * routing request and accepts it when any of three matchers fits. The routing handle converts the
 * request the same way and delegates to the NavigationRequest handler. That handler looks up a
 * FriendAppProxy for the URL string and launches the friend app; whether parental controls are
 * enabled decides what it returns.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.details.FriendAppProxy;
import com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;

import java.util.EnumSet;

/**
 * URL handler for initiating a purchase request for an App or Digital Music.
 * Detects URLs matching the patterns:
 * * [subdomain].amazon.[marketplace]/gp/mas/get-appstore/android/[anything]
 * * [subdomain].amazon.[marketplace]/gp/mas/get/android/[anything]
 * * [subdomain].amazon.[marketplace]/gp/dmusic/device/android/buy.html
 * If no friend app proxy is found, then it returns false.
 * Otherwise it launches the friend app.
 */
public class DigitalStoreHandler implements NavigationRequestHandler, RoutingRule {

    // Create a matcher for our navigation rules.
    private static final String MATCH_HOST = "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";
    /**
     * Only user navigations and redirects match, so other navigation types, such as the initial
     * load, are left to other rules.
     */
    private static final EnumSet<NavigationType> MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    /**
     * The trailing double star stands for the variable remainder of the path, while MATCH_PATH_3
     * names a single buy.html page.
     */
    private static final String MATCH_PATH_1 = "/gp/mas/get-appstore/android/**";
    private static final String MATCH_PATH_2 = "/gp/mas/get/android/**";
    private static final String MATCH_PATH_3 = "/gp/dmusic/device/android/buy.html";

    /**
     * The three matchers share host and navigation types and differ only in path, so match is a
     * logical OR over the three paths.
     */
    private static final NavigationRequestUrlMatcher MATCHER1 = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost(MATCH_HOST)
            .setPath(MATCH_PATH_1)
            .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
            .build();

    private static final NavigationRequestUrlMatcher MATCHER2 = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost(MATCH_HOST)
            .setPath(MATCH_PATH_2)
            .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
            .build();

    private static final NavigationRequestUrlMatcher MATCHER3 = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost(MATCH_HOST)
            .setPath(MATCH_PATH_3)
            .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
            .build();
    /**
     * Handles all digital purchase navigation events, eg. app installs, mp3 purchases.
     * @param navigationRequest The request
     * @return true if handled
     */
    @Override
    public boolean handle(final NavigationRequest navigationRequest) {
        final boolean result;
        final Context context = navigationRequest.getContext();
        Uri navUri = navigationRequest.getUri();
        FriendAppProxy proxy = FriendAppProxy.Factory.getProxy(context, navUri.toString());
        if (proxy != null) {
            // With parental controls enabled, the launch result is ignored and the request counts
            // as handled even if the launch returns false. Without parental controls, the launch
            // result decides.
            if (ShopKitProvider.getService(ParentalControlsService.class).isParentalControlsEnabled()) {
                proxy.launchFriendApp(context, navUri.toString());
                result = true;
            } else {
                result = proxy.launchFriendApp(context, navUri.toString());
            }
        } else {
            result = false;
        }
        return result;
    }

    // RoutingRule implementations

    @Override
    public boolean match(final RoutingRequest routingRequest) {
        final NavigationRequest navigationRequest = RoutingRequest.convertToSMASHNavRequest(routingRequest);
        return MATCHER1.matches(navigationRequest) || MATCHER2.matches(navigationRequest) || MATCHER3.matches(navigationRequest);
    }

    @Override
    public boolean handle(final RoutingRequest routingRequest) {
        // Routing requests reuse the navigation handler after conversion, so both entry points
        // share the same proxy and parental controls logic.
        return handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }
}
