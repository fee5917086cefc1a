package com.amazon.windowshop.mash.api;

import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.windowshop.mash.actions.ShowNotificationSettingsAction;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "your account" service ("MASHMShopYourAccount") that the tablet pages' old bridge names for
 * ShowNotificationSettings: the tablet's action opens the notification settings, its answer goes to the call's
 * callback.
 */
public class MASHMShopYourAccountPlugin extends MASHCordovaPlugin {

    @Override
    public final boolean execute(final String action, final JSONObject jsonArgs, final CallbackContext callback)
            throws JSONException {
        if (!"ShowNotificationSettings".equals(action)) {
            return false;
        }
        new ShowNotificationSettingsAction(cordova.getActivity()).execute(jsonArgs,
                new com.amazon.windowshop.mash.CallbackContext(callback.getCallbackId(), null) {
                    @Override
                    public void success() {
                        callback.success();
                    }

                    @Override
                    public void fail(final String message) {
                        callback.error(message);
                    }
                });
        return true;
    }
}
