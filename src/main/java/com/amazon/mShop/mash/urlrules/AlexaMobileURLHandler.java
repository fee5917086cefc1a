/*
 * Sends https links whose host fits ALEXA_MOBILE_HOST_PATTERN to a companion app instead of the
 * web view. The static MATCHER, returned by getMatcher, accepts user navigations, redirects and
 * initial loads; handle then re-checks the full URL with FriendAppProxy and, if it qualifies,
 * returns whether AlexaMobileProxy launched the app.
 */
package com.amazon.mShop.mash.urlrules;

import android.content.Context;

import com.amazon.mShop.details.AlexaMobileProxy;
import com.amazon.mShop.details.FriendAppProxy;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;

import java.util.EnumSet;

public class AlexaMobileURLHandler extends AbstractHandlerMigrationRoutingRule {

    static final String ALEXA_MOBILE_SCHEME =  "https";
    /* package */ static final String ALEXA_MOBILE_HOST_PATTERN = "alexa.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))";
    /**
     * Unlike the matchers of the other rules in this package, INITIAL_LOAD is included, so a page
     * that opens directly on such a link is also intercepted.
     */
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT, NavigationType.INITIAL_LOAD);
    private static final NavigationRequestUrlMatcher MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                                                                                                       .setScheme(ALEXA_MOBILE_SCHEME)
                                                                                                       .setHost(ALEXA_MOBILE_HOST_PATTERN)
                                                                                                       .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                                                                                                       .build();

    @Override
    public NavigationRequestUrlMatcher getMatcher() {
        return MATCHER;
    }

    @Deprecated
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        String url = navigationRequest.getUri().toString();
        Context context = navigationRequest.getContext();
        // A matching URI is not enough: if FriendAppProxy rejects the URL, false is returned and
        // nothing is launched.
        if (FriendAppProxy.isAlexaMobileUrl(context, url)) {
            return AlexaMobileProxy.getInstance().launchFriendApp(context, url);
        }
        return false;
    }

}
