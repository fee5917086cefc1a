package com.amazon.mShop.mash.urlrules;

import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.EnumSet;
import java.util.Set;

/**
 * This class is responsible for launching SSNAP features.
 */
public class SsnapNavigationRequestHandler extends AbstractHandlerMigrationRoutingRule {

    private static final Set<NavigationType> MATCH_NAVIGATION_TYPESET =
            EnumSet.of(NavigationType.USER_NAV,
                    NavigationType.REDIRECT,
                    NavigationType.INITIAL_LOAD);

    /**
     * The same host pattern string is used by VisualSearchHandler.
     */
    private static final String SSNAP_NAVIGATION_HOST ="*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";
    private static final NavigationRequestUrlMatcher MATCHER =
            new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                    .setHost(SSNAP_NAVIGATION_HOST)
                    .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET).build();

    @Override
    @Deprecated
    public boolean handle(final NavigationRequest request) {

        final SsnapService ssnapService =
                ShopKitProvider.getService(SsnapService.class);
        // A null request or URI returns false. The checks short-circuit, so the link manager is
        // asked only when the service is available.
        if (request != null && request.getUri() != null && ssnapService.isAvailable()
                && ssnapService.getLinkManager().canHandleInterceptedLink(request.getUri())) {
                 // The launch result is returned as-is; false leaves the request unhandled by this
                 // rule.
                 return ssnapService.getLaunchManager().launchFeatureByUri(request.getContext(), request.getUri());
        }

        return false;
    }

    /**
     * Return a matcher for this rule. The matcher is used to determine if this rule can handle the
     * URL. If a request does not match the rule, the rule will not be enabled for that request, and
     * this is used to speed up request processing.
     *
     * @return a matcher for this rule.
     */
    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
