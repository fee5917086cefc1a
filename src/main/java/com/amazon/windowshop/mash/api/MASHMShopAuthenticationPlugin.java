package com.amazon.windowshop.mash.api;

import android.content.Context;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.error.LogoutError;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.MShopCheckLogin;
import com.amazon.windowshop.account.MShopLogoutHelper;
import com.amazon.windowshop.account.SSO;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneGap plugin for signing into M-Shop from Mash Webpage using User Account Dialog
 * Login, logout, sync Amazon account with M-Shop, and other SSO stuff should go into here.
 *
 */
public class MASHMShopAuthenticationPlugin extends MASHCordovaPlugin {

    /**
     * Executes the request. Called by Cordova for JavaScript calls
     *
     * @param action selector for the message to handle
     * @param jsonArgs arguments as defined in the Cordova API
     * @param callback context used to return results to the JS context
     * @return true if the action was handled, otherwise false
     * @throws JSONException if arguments are invalid
     */
    @Override
    public final boolean execute(
            final String action,
            final JSONObject jsonArgs,
            final CallbackContext callback) throws JSONException {
        boolean result = true;

        if ("ShowLoginDialog".equals(action)) {
            // The hosting activity must be a BaseActivity.
            BaseActivity activity = (BaseActivity) this.cordova.getActivity();
            UserSubscriber.Callback signInCallback = new UserSubscriber.Callback() {

                @Override
                public void userSuccessfullySignedIn() {
                    callback.success();
                }

                @Override
                public void userCancelledSignIn() {
                    callback.error("CANCELED");
                }
            };
            // The result arrives later, through signInCallback: success on sign-in, or the error
            // "CANCELED" if the user backs out.
            activity.authenticateUser(signInCallback, null);

        } else if ("Logout".equals(action)) {
            if (SSO.hasAmazonAccount()) {
                // In Amazon App account case,
                // it is Amazon Account that determines Logged-in state.
                // So logout flow is driven by Amazon Account Log out.
                String amazonAccount = AccountCookieSyncManager.getPreviouslySeenAmazonAccount();

                // When no Amazon account was previously seen, neither success nor error is sent,
                // yet the action still counts as handled.
                if (amazonAccount != null) {
                    SSO.promptToDeregister(this.cordova.getActivity());
                    // Success is sent right after the prompt is shown, before the user answers it.
                    callback.success();
                }
            } else {
                // In M-Shop account case,
                // it is M-Shop account that determines whether Logged-in state or not.
                // So logout flow is driven by M-Shop log out
                if (User.isLoggedIn()) {
                    MShopLogoutHelper.promptToLogout(this.cordova.getActivity());
                    // As with the Amazon account path, success means the prompt was shown, not
                    // that logout finished.
                    callback.success();
                } else {
                    // return the error specified by the constant
                    callback.error(LogoutError.NOT_LOGGED_IN.toJSONObject());
                }
            }
        } else if ("UserChangedPrimeStatus".equals(action)) {
            final Context activity = cordova.getActivity();
            // get updated subscription status
            MShopCheckLogin checker = new MShopCheckLogin(activity);
            // Success is returned once checkLogin has been called. It does not carry any result
            // from the check.
            checker.checkLogin(false);
            callback.success();
        } else {
            result = false;
        }

        return result;
    }

}
