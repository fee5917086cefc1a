package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.navigation.AppnavSchemeHandler;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.service.ShopKitProvider;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Singleton;

/**
 * Redirects from nav flows using appnav scheme to AppnavSchemeHandler
 *
 * That is, if a user is on a surface managed by appnav and has clicked a link like
 * "appnav:///gp/goldbox" to navigate to another surface, then the AppnavSchemeHandler can be used to
 * navigate to that surface.
 */
@Singleton
public class AppnavMASHRequestHandler extends AbstractHandlerMigrationRoutingRule {
    private static final String APPNAV_MASH_SCHEME = "appnav";
    private static final Set<NavigationType> MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setScheme(APPNAV_MASH_SCHEME)
            .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
            .build();

    @Deprecated
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        // A null request or null URI returns false. A null context is passed to
        // AppnavSchemeHandler unchanged, and its result is returned.
        if (navigationRequest != null && navigationRequest.getUri() != null) {
            final Context context = navigationRequest.getContext();
            final Uri uri = navigationRequest.getUri();
            return ShopKitProvider.getService(AppnavSchemeHandler.class).handle(context, uri);
        } else {
            return false;
        }
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
