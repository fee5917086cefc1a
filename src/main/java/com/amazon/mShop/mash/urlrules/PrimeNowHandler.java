/*
 * Launches Prime Now URLs in the Prime Now friend app. The matcher accepts Prime Now hosts for
 * user navigation, redirects and initial loads. handle reports success only when the URL is a
 * Prime Now URL and the launch returns true. After a successful launch on a redirect, it pops the
 * empty web view.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.details.FriendAppProxy;
import com.amazon.mShop.details.PrimeNowProxy;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

/**
 * Opens Prime Now URLs in the Prime Now friend app.
 */
public class PrimeNowHandler extends AbstractHandlerMigrationRoutingRule {

    /**
     * Package-private so code in this package can reuse the same host pattern.
     */
    static final String PRIME_NOW_HOST_PATTERN = "primenow.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";

    /**
     * Unlike PrimeFoodHandler, this matcher includes INITIAL_LOAD.
     */
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
            .setHost(PRIME_NOW_HOST_PATTERN)
            .setNavigationTypeSet(EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT, NavigationType.INITIAL_LOAD))
            .build();

    @Deprecated
    @Override
    public boolean handle(final NavigationRequest request) {
        final String url = request.getUri().toString();
        final Context context = request.getContext();
        boolean handled = false;
        if (FriendAppProxy.isPrimeNowUrl(context, url)) {
            // The result is whatever launchFriendApp returns. A non-Prime Now URL leaves handled
            // false.
            handled = PrimeNowProxy.getInstance().launchFriendApp(context, url);
            // a redirect leaves an empty web view behind
            if (handled && request.getNavigationType() == NavigationType.REDIRECT
                    && WebUtils.isWebContext(context)) {
                // The cast relies on a web context being an MShopWebMigrationContext.
                WebUtils.popEmptyView((MShopWebMigrationContext) context);
            }
        }
        return handled;
    }

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }
}
