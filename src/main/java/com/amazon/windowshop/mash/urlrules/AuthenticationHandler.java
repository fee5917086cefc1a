/*
 * Sends an authentication URL down one of three sign-in paths. The path depends on whether the MAP
 * web-view helper class exists in this build and on which activity hosts the web view. With the
 * helper, the URL is stored as the activity's return URL. Then either the purchase activity signs
 * the user in directly, or a MAPNavigationRule handles the request. Without the helper,
 * SSO.handleLogin decides.
 */
package com.amazon.windowshop.mash.urlrules;

import com.amazon.identity.smash.api.MAPNavigationRule;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.windowshop.account.MShopMAPAndroidWebViewHelper;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * {@link NavigationRequestHandler} to handle MAPNavigationRule which calls
 * /auth.html.
 */
public class AuthenticationHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest request) {
        boolean isHandled = false;

        // Precondition: the web view's activity must be a WindowshopBaseActivity, otherwise this
        // cast throws ClassCastException.
        WindowshopBaseActivity windowShopBaseActivity = (WindowshopBaseActivity) request.getWebView().getActivity();

        if (WSAppUtils.doesClassExistInThisBuild("com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper",
                false, WSNavigationRuleConfiguration.class.getClassLoader())) {
            // The return URL is stored before branching, so both the purchase path and the MAP
            // path see it.
            windowShopBaseActivity.setReturnUrl(request.getUri());

            // In the purchase flow the user is authenticated directly instead
            // of going through MAPNavigationRule.
            if (windowShopBaseActivity instanceof PurchaseWebActivity) {
                windowShopBaseActivity.authenticateUser(Boolean.FALSE);
                isHandled = true;
            } else {
                MAPNavigationRule mapNavigationRule = new MAPNavigationRule(new MShopMAPAndroidWebViewHelper(
                        windowShopBaseActivity));

                // Here the result is the rule's own answer, whereas the purchase branch above
                // always counts as handled.
                isHandled = mapNavigationRule.handle(request);
            }
        } else {
            isHandled = SSO.handleLogin(request.getUri(), windowShopBaseActivity);
        }
        return isHandled;
    }
}
