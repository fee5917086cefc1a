package com.amazon.windowshop.mash.api;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.windowshop.gno.GNOFragment;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneGap plugin for use within the MASH search pages.
 *
 */
public class MASHMShopSearchPlugin extends MASHCordovaPlugin {

    /**
     * Executes the request. Called by Cordova for JavaScript calls
     *
     * @param action selector for the message
     * @param jsonArgs arguments as defined in the Cordova API
     * @param  callback context used to return results to the JS context
     * @return true if the action was handled, otherwise false
     * @throws JSONException if arguments cannot be parsed
     */
    @Override
    public final boolean execute(
            final String action,
            final JSONObject jsonArgs,
            final CallbackContext callback) throws JSONException {
        boolean result = true;

        if ("ShowShopByDepartment".equals(action)) {
            // Route to the start of GNO page
            GNOFragment.openShopByDepartment(this.cordova.getActivity());
            callback.success();
            // The ref tag is logged against the locale current at the time of the call.
            UrlLogger.logRefTag("mn_sbd_mash", WindowshopLocale.getCurrent());
        } else {
            result = false;
        }

        return result;
    }
}
