/*
 * Sends links whose path is one of PATHS to the ME bottom tab. The static block builds one matcher
 * per path, and match returns true as soon as any of them accepts the converted request. handle
 * proceeds only when bottom tabs are enabled and the APPX_ANDROID_DEEPLINK weblab gives treatment
 * T1; it then selects the ME tab, passes appx_store=exit to StoreModesService and opens the URL in
 * a web view.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class AppXMeTabHandler implements NavigationRequestHandler, RoutingRule {

    private static final List<String> PATHS = ImmutableList.of("/gp/your-account/order-history", "/gp/your-account/order-details",
            "/gp/your-account/gateway/orders", "/gp/aw/ls", "/hz/wishlist/ls/lol", "/gp/buyagain");
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    /**
     * Filled once in the static block in PATHS order; since match stops at the first hit, that
     * order never changes the result.
     */
    private static List<NavigationRequestUrlMatcher> MATCHER_LIST = new ArrayList<NavigationRequestUrlMatcher>();
    // NOTE: Any HANDLED url along with the respective path has to be added to the
    // MATCHER_LIST.  Else the routing path navigation for the same would fail.
    static {
        for (String path : PATHS) {
            MATCHER_LIST.add(new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                    .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
                    .setPath(path)
                    .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                    .build());
        }
    }

    @Deprecated
    @Override
    public boolean handle(final NavigationRequest navigationRequest) {

        // The tab check runs before the weblab, so with tabs off the treatment is never triggered.
        if (!ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) { // bottom tab is not enabled
            return false;
        }

        // The weblab is triggered on each request that passes the tab check; any treatment other
        // than T1, case ignored, declines the request.
        if (!"T1".equalsIgnoreCase(Weblabs.getWeblab(R.id.APPX_ANDROID_DEEPLINK).triggerAndGetTreatment())) {
            return false;
        }

        // A null request, context or URI returns false, and no tab or store-mode change has been
        // made at that point.
        if (navigationRequest != null && navigationRequest.getContext() != null && navigationRequest.getUri() != null) {
            final Context context = navigationRequest.getContext();
            // The ME tab is selected and the store-mode call is made before the web view is opened
            // for the URL.
            ShopKitProvider.getService(BottomTabService.class).selectTab(BottomTabStack.ME);
            ShopKitProvider.getService(StoreModesService.class).handleURL("appx_store=exit", context);
            WebUtils.openWebview(context, navigationRequest.getUri().toString());
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean match(RoutingRequest routingRequest) {
        for (NavigationRequestUrlMatcher matcher: MATCHER_LIST) {
            // The request is converted again for each matcher tried.
            if (matcher.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest))) {
                return true;
            }
        }
        return false; // default is false
    }

    @Override
    public boolean handle(RoutingRequest routingRequest) {
        return this.handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

}
