/*
 * Opens business registration landing pages in a modal web activity instead of the current web
 * view. The static block builds one matcher per entry in PATHS, on listed hosts, for user or
 * redirect navigations, and match accepts a request if any of them does. handle checks the URI
 * path again by prefix against PATHS, stops the web view's load, and starts the modal activity
 * only when the context is an Activity. Because the load is stopped before that check, a
 * non-Activity context returns false after the page load has already been halted.
 */
package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class ModalHandler implements NavigationRequestHandler, RoutingRule {
    /**
     * Each entry feeds both a matcher in the static block and the prefix check in isValid, so
     * adding a path here updates both.
     */
    public static final List<String> PATHS = ImmutableList.of("/business/register/org/landing", "/business/register/user/landing");
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);
    private static List<NavigationRequestUrlMatcher> MATCHER_LIST = new ArrayList<>();

    /**
     * Prefix test: "/business/register/user/landing/step2" passes while "/business/register" does
     * not. A null path is rejected.
     */
    private boolean isValid(String path) {
        if (path == null) {
            return false;
        }
        for (String pathPrefix : PATHS) {
            if (path.startsWith(pathPrefix)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.amazon.mobile.mash.urlrules.NavigationRequestHandler
    @Deprecated
    public boolean handle(NavigationRequest navigationRequest) {
        // Declines requests with no URI or a path outside PATHS before touching the web view.
        Uri uri = navigationRequest.getUri();
        if (uri == null || !isValid(uri.getPath())) {
            return false;
        }
        navigationRequest.getWebView().stopLoading();
        Context context = navigationRequest.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        ActivityUtils.startMShopModalWebActivity((Activity) context, uri);
        return true;
    }

    @Override // com.amazon.platform.navigation.api.routing.RoutingRule
    public boolean match(RoutingRequest routingRequest) {
        Iterator<NavigationRequestUrlMatcher> it = MATCHER_LIST.iterator();
        while (it.hasNext()) {
            // The request is converted anew for each matcher tried, stopping at the first match.
            if (it.next().matches(RoutingRequest.convertToSMASHNavRequest(routingRequest))) {
                return true;
            }
        }
        return false;
    }

    @Override // com.amazon.platform.navigation.api.routing.RoutingRule
    public boolean handle(RoutingRequest routingRequest) {
        return handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    static {
        // Static initializers run in textual order, so PATHS and MATCHER_LIST are already set when
        // this block runs; with the two paths it adds two matchers.
        Iterator<String> it = PATHS.iterator();
        while (it.hasNext()) {
            MATCHER_LIST.add(new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder().setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))").setPath(it.next()).setNavigationTypeSet(MATCH_NAVIGATION_TYPESET).build());
        }
    }
}
