/*
 * Takes over sign-in and registration pages for the current marketplace so authentication runs in
 * the app. match accepts /ap/signin or /ap/register on the matched hosts for user navigations and
 * redirects. handle declines other marketplaces and contexts that are not an AmazonActivity, and
 * stores the openid.return_to value. It then delegates to a MAPNavigationRule when that value is
 * non-empty, the MAP helper method exists and ThirdPartyLoginUtil.isUseDisSsoActivityShowLoginPage
 * is false; otherwise it records override.assoc_handle and calls authenticateUser.
 */
package com.amazon.mShop.mash.urlrules;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.sso.MAPRegistrationMetricLogger;
import com.amazon.mShop.sso.MShopMAPAndroidWebViewHelper;
import com.amazon.mShop.sso.thirdparty.ThirdPartyLoginUtil;
import com.amazon.mShop.util.WebUtils;
import com.amazon.mShop.web.MShopWebMigrationContext;
import com.amazon.mobile.mash.mshop.MShopNavigationRequestPathMatcher;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.urlrules.NavigationRequestUrlMatcher;
import com.amazon.mobile.mash.urlrules.NavigationType;
import com.amazon.platform.navigation.api.routing.RoutingRequest;
import com.amazon.platform.navigation.api.routing.RoutingRule;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.Locale;

public class AuthenticationHandler implements NavigationRequestHandler, RoutingRule {
    private static final String MAP_WEBVIEW_HELPER_CLASS_NAME = "com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper";

    private static final String FIRST_MATCH_PATH = "/ap/signin";
    private static final String SECOND_MATCH_PATH = "/ap/register";
    private static final EnumSet MATCH_NAVIGATION_TYPESET = EnumSet.of(NavigationType.USER_NAV, NavigationType.REDIRECT);

    private static final NavigationRequestUrlMatcher FIRST_MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                                                                                                       .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
                                                                                                       .setPath(FIRST_MATCH_PATH)
                                                                                                       .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                                                                                                       .build();
    private static final NavigationRequestUrlMatcher SECOND_MATCHER = new MShopNavigationRequestPathMatcher.MShopNavigationRuleBuilder()
                                                                                                        .setHost("*.amazon.(ae|ca|cn|com|de|eg|es|fr|nl|in|it|pl|sa|se|sg|co.(jp|uk)|com.(au|br|mx|sg|tr|co))")
                                                                                                        .setPath(SECOND_MATCH_PATH)
                                                                                                        .setNavigationTypeSet(MATCH_NAVIGATION_TYPESET)
                                                                                                        .build();

    /**
     * Shared by all instances; null means the reflection probe has not run yet, and once set the
     * value is reused for the life of the process.
     */
    private static Boolean sHasWebViewHelperHandleAuthentication;

    private boolean isAuthenticationForCurrentMarketplace(Uri uri) {
        String domain = ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getDomain();

        return uri.getHost().toLowerCase(Locale.US).endsWith(domain);
    }

    private boolean hasMAPWebViewHelperHandleAuthentication() {
        // The probe for handleAuthentication(WebView, String, Activity) runs only on the first
        // call; any exception, such as a missing class, leaves the method null so false is cached.
        if (sHasWebViewHelperHandleAuthentication == null) {
            Method com_amazon_identity_auth_device_api_MAPAndroidWebViewHelperMethod = null;
            try {
                com_amazon_identity_auth_device_api_MAPAndroidWebViewHelperMethod = Class.forName(MAP_WEBVIEW_HELPER_CLASS_NAME)
                        .getMethod("handleAuthentication",
                                WebView.class,
                                String.class,
                                Activity.class);
            } catch (Exception e) {
                //ignore
            }
            sHasWebViewHelperHandleAuthentication = com_amazon_identity_auth_device_api_MAPAndroidWebViewHelperMethod == null ? false : true;
        }
        return sHasWebViewHelperHandleAuthentication;
    }

    @Deprecated
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        Uri uri = navigationRequest.getUri();
        // Checked first, so links for another marketplace are declined before the context is
        // inspected.
        if (!isAuthenticationForCurrentMarketplace(uri)) {
            return false;
        }

        Context context = navigationRequest.getContext();

        // Both the MAP path and authenticateUser need an AmazonActivity, so any other context is
        // declined.
        if (!(context instanceof AmazonActivity)) {
            return false;
        }
        AmazonActivity amazonActivity = (AmazonActivity) context;

        String returnTo = uri.getQueryParameter("openid.return_to");
        // Stored before the branch, so the return URL is set whichever path follows, even when it
        // is null.
        setReturnToUrl(amazonActivity, returnTo);

        final String payload = returnTo;
        // Example: with openid.return_to present, the helper method found and the third-party
        // check false, the MAP rule's result is returned; an empty or missing return_to always
        // falls through to authenticateUser.
        if (!TextUtils.isEmpty(payload) && hasMAPWebViewHelperHandleAuthentication() && !ThirdPartyLoginUtil.isUseDisSsoActivityShowLoginPage(context)) {

            // A new helper and metric logger are created for each request that takes this path.
            MAPNavigationRule delegate = new MAPNavigationRule(new MShopMAPAndroidWebViewHelper(amazonActivity, new MAPRegistrationMetricLogger()));
            return delegate.handle(navigationRequest);
        }

        // Sets the override.assoc_handle query param in the intent data to be returned as a query param
        // when the user is authenticated.
        setOverrideAssocHandle(amazonActivity, uri.getQueryParameter("override.assoc_handle"));

        // No callbacks are passed, and true is returned at once without waiting for the outcome.
        amazonActivity.authenticateUser(/* onAuthenticationSuccess Runnable*/ null, /* onAuthenticationFailed Runnable*/ null);

        return true;
    }

    @Override
    public boolean match(RoutingRequest routingRequest) {
        // The second conversion and match run only when the first matcher misses.
        return FIRST_MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest))
                || SECOND_MATCHER.matches(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    @Override
    public boolean handle(RoutingRequest routingRequest) {
        return this.handle(RoutingRequest.convertToSMASHNavRequest(routingRequest));
    }

    /**
     * Set the return to url in an MShopWebActivity.
     *
     * @param activity            the activity to set the return to url into
     * @param returnToUrl         the url used to return control to the currently loaded page
     */
    private void setReturnToUrl(Activity activity, String returnToUrl) {
        // Only a web context can hold a return URL; for other activities the value is dropped.
        if (WebUtils.isWebContext(activity)) {
            ((MShopWebMigrationContext) activity).setReturnToUrl(returnToUrl);
        }
    }

    private void setOverrideAssocHandle(Activity activity, String overrideAssocHandle) {
        // The extra is written only for a web context with an intent, and it is written even when
        // the parameter is null.
        if (WebUtils.isWebContext(activity) && activity.getIntent() != null) {
            activity.getIntent().putExtra("OVERRIDE_ASSOC_HANDLE", overrideAssocHandle);
        }
    }
}
