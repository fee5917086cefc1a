/*
 * Routes navigation requests for the gateway secondary page to a web view. MATCHER accepts only
 * user navigations and redirects whose host fits the regional domain pattern and whose path is the
 * exact secondary-page path. handle then opens the full request URI in a web view and always
 * reports the request as handled.
 */
package com.amazon.mShop.home.web;

import com.amazon.mShop.mash.urlrules.AbstractHandlerMigrationRoutingRule;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

/**
 * {@link MShopWebGatewaySecondaryPageHandler} opens the gateway secondary page in a web view.
 */
public class MShopWebGatewaySecondaryPageHandler extends AbstractHandlerMigrationRoutingRule {

    /**
     * Alternation over country domains, with the two-part co.jp, co.uk and com.xx suffixes grouped
     * separately.
     */
    private static final String MATCH_HOST = "*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";
    private static final String MATCH_PATH = "/gp/gw/ajax/secondary.html";
    /**
     * Other navigation types do not match, even with the right host and path.
     */
    private static final EnumSet MATCH_NAVIGATION_TYPESET =
            EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);

    /**
     * Built once when the class loads and shared by every handler instance.
     */
    private static final NavigationRequestUrlMatcher MATCHER =
            new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                    .setHost(MATCH_HOST)
                    .setPath(MATCH_PATH)
                    .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                    .build();

    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        WebUtils.openWebview(navigationRequest.getContext(), navigationRequest.getUri().toString());
        return true;
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
