/*
 * Opens links carrying an app-nav-type query parameter in a modal web activity. The matcher
 * accepts user navigations and redirects to the matched hosts that have app-nav-type set, and
 * handle acts only when the value equals "modal", ignoring case.
 */
package com.amazon.mShop.mash.urlrules;

import android.net.Uri;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.google.common.collect.ImmutableMap;

import java.util.EnumSet;
import java.util.Map;

public class AppNavTypeHandler extends AbstractHandlerMigrationRoutingRule{
    private static final String MATCH_HOST = "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);

    private static final String APP_NAV_TYPE_KEY = "app-nav-type";
    private static final String APP_NAV_TYPE_MODAL = "modal";

    /**
     * The parameter is paired with "*" in the matcher; handle still checks the actual value
     * itself.
     */
    private static final Map<String, String> PARAMS = ImmutableMap.of(APP_NAV_TYPE_KEY, "*");

    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                                                                                                       .setHost(MATCH_HOST)
                                                                                                       .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                                                                                                       .setQueryParameters(PARAMS)
                                                                                                       .build();

    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        Uri uri = navigationRequest.getUri();
        // Example: app-nav-type=MODAL opens the modal activity, while app-nav-type=push returns
        // false and the page loads as usual.
        if (APP_NAV_TYPE_MODAL.equalsIgnoreCase(uri.getQueryParameter(APP_NAV_TYPE_KEY))) {
            // The context is cast to AmazonActivity, and whatever startMShopModalWebActivity
            // reports becomes the result.
            return ActivityUtils.startMShopModalWebActivity((AmazonActivity) navigationRequest.getContext(), uri);
        }
        return false;
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
