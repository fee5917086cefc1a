/*
 * Handles the CartDidUpdate call from web pages. It shows the new count on the action bar cart
 * badge at once, then reloads the cart through the shared controller. Any other action returns
 * false so Cordova treats it as unhandled.
 */
package com.amazon.windowshop.mash.api;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class MASHCartPlugin extends MASHCordovaPlugin {

    @Override
    public final boolean execute(String action, JSONObject args, CallbackContext callback)
            throws JSONException {
        boolean result = true;

        if ("CartDidUpdate".equals(action)) {
            // A missing or non-numeric newCartQuantity throws JSONException out of execute before
            // any UI change.
            int quantity = args.getInt("newCartQuantity");
            UIUtils.setActionBarCartCount(cordova.getActivity(), quantity);

            CartController controller = CartController.getInstance();
            // A load already running is cancelled first, so only the load started next stays
            // active.
            if (controller.cartIsLoading()) {
                controller.cancel();
            }
            controller.loadCart(null);
            callback.success();
        } else {
            result = false;
        }

        return result;
    }
}
