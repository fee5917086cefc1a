/*
 * Opens mailto links. The matcher accepts mailto-scheme requests from user navigations or
 * redirects. handle passes the request's context and whole URI to WebUtils.handleMailtoLink.
 */
package com.amazon.mShop.mash.urlrules;

import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

public class MailToHandler extends AbstractHandlerMigrationRoutingRule {
    private static final String MATCH_SCHEME = "mailto";
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setScheme("mailto").setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT)).build();

    @Override
    @Deprecated
    public boolean handle(NavigationRequest navigationRequest) {
        // The full URI string, including any query part after the address, goes to the helper, and
        // its boolean result is returned unchanged as the handled flag.
        return WebUtils.handleMailtoLink(navigationRequest.getContext(), navigationRequest.getUri().toString());
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
