/*
 * Passes tel-scheme links from user navigations and redirects to WebUtils.handleTelLink with the
 * request's context, returning that call's result.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

public class TelHandler extends AbstractHandlerMigrationRoutingRule {

    private static final String MATCH_SCHEME = "tel";

    /**
     * Initial loads are left out of the type set, unlike the other rules here, so a tel URL opened
     * as the first page does not match.
     */
    private static final NavigationRequestUrlMatcher MATCHER =
            new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                    .setScheme(MATCH_SCHEME)
                    .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT)).build();

    @Override
    @Deprecated
    public boolean handle(final NavigationRequest request) {
        // The whole URI string, scheme included, is handed on unchanged.
        final String telUrl = request.getUri().toString();
        return WebUtils.handleTelLink(request.getContext(), telUrl);
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
