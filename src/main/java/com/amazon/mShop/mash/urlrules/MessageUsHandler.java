/*
 * Opens the Message Us screen as a pushed fragment for two paths on a listed set of Amazon hosts.
 * match converts the RoutingRequest and accepts it if either path matcher matches. handle converts
 * the request the same way and runs the NavigationRequest overload. That overload declines when
 * bottom tabs are off or the request has no context, and otherwise pushes a
 * MessageUsFragmentGenerator onto the current navigation stack. A true result means the push was
 * issued; push failures reach onError, which only logs them.
 */
package com.amazon.mShop.mash.urlrules;

import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.messageUs.MessageUsFragmentGenerator;
import com.amazon.mShop.util.NavigationOriginUtil;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;

import java.util.EnumSet;

public class MessageUsHandler implements NavigationRequestHandler, RoutingRule {
    private static final String FIRST_MATCH_PATH = "/message-us";
    private static final String SECOND_MATCH_PATH = "/gp/aw/contact-us/chat";
    private static final String TAG = MessageUsHandler.class.getSimpleName();
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    /**
     * Both matchers share the host pattern and navigation types and differ only in path; they
     * repeat the path literals rather than using the constants above.
     */
    private static final NavigationRequestUrlMatcher FIRST_MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))").setPath("/message-us").setNavigationTypeSet(MATCH_NAVIGATION_TYPESET).build();
    private static final NavigationRequestUrlMatcher SECOND_MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))").setPath("/gp/aw/contact-us/chat").setNavigationTypeSet(MATCH_NAVIGATION_TYPESET).build();

    @Override // com.amazon.mobile.mash.urlrules.NavigationRequestHandler
    @Deprecated
    public boolean handle(NavigationRequest navigationRequest) {
        // The tab check comes before the null check, so it runs even when the request itself is
        // null; with tabs disabled the request is always declined and left to other rules.
        if (!ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()) {
            return false;
        }
        if (navigationRequest == null || navigationRequest.getContext() == null) {
            return false;
        }
        // The generator is built from the full request, so it gets the request's URI and context
        // for the fragment.
        MessageUsFragmentGenerator messageUsFragmentGenerator = new MessageUsFragmentGenerator(navigationRequest);
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // CURRENT places the fragment on the stack already shown. The origin is derived from the
        // request's web view and this handler's class.
        navigationService.push(messageUsFragmentGenerator, NavigationStackInfo.CURRENT, NavigationOriginUtil.getNavigationOrigin(navigationRequest.getWebView(), getClass()), new NavigationStateChangeResultHandler() {
            @Override // com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler
            public void onSuccess(Bundle bundle) {
            }

            @Override // com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler
            public void onError(Exception exc) {
                // Inside the anonymous callback, getClass() is the anonymous inner class, so the
                // logged name is that class's name and not MessageUsHandler.
                Log.e(MessageUsHandler.TAG, getClass().getSimpleName() + " failed to invoke MessageUsHandler.push for message fragment", exc);
            }
        });
        return true;
    }

    @Override // com.amazon.platform.navigation.api.routing.RoutingRule
    public boolean match(RoutingRequest routingRequest) {
        // The || short-circuits, so the request is converted a second time only when the first
        // path does not match.
        return FIRST_MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest)) || SECOND_MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    @Override // com.amazon.platform.navigation.api.routing.RoutingRule
    public boolean handle(RoutingRequest routingRequest) {
        return handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }
}
