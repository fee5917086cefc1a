/*
 * Connects the MAP web view login flow to this app: it supplies the current Amazon account and the
 * registration options from SSO, and passes registration events to a result handler. A new handler
 * is built for each event, and only the two events checked in onEvent are acted on; any other
 * event is ignored.
 */
package com.amazon.windowshop.account;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.MAPAndroidWebViewHelper;

/**
 * Handles the MAPAndroidWebView callback for logging into Amazon account. Extends the
 * MAPAndroidWebViewHelper and handles event callback.
 */
public class MShopMAPAndroidWebViewHelper extends MAPAndroidWebViewHelper {
    private final Activity mActivity;

    public MShopMAPAndroidWebViewHelper(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public String getAccount() {
        return SSO.getAmazonAccount(this.mActivity.getApplicationContext());
    }

    @Override
    public Bundle getOptions() {
        return SSO.setUpRegistrationBundle(this.mActivity);
    }

    @Override
    public void onEvent(String event, Bundle options) {
        if ("ON_UNABLE_TO_GET_COOKIES".equals(event)) {
            // Both flags are false here. On Kindle devices the factory returns a
            // KindleSSOResultHandler, which is built without the activity or the flags.
            SSOResultHandler.createSSOResultHandler(this.mActivity, false, false).onError(options);
        } else if ("ON_REGISTRATION_SUCCESS".equals(event)) {
            SSOResultHandler.createSSOResultHandler(this.mActivity, false, false).onSuccess(options);
        }
    }
}
