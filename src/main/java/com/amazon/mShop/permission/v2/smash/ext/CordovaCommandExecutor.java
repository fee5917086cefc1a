package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mobile.mash.error.MASHError;
import com.google.common.base.Strings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One command of {@link MShopPermissionServicePlugin}, named by the action that pages call.
 */
abstract class CordovaCommandExecutor {

    /**
     * Runs the command and answers the callback, now or later.
     *
     * @return true when the command was handled
     */
    abstract boolean execute(JSONObject args, CallbackContext callbackContext, CordovaInterface cordovaActivity);

    /**
     * The action name that selects this command.
     */
    abstract String getMethodName();

    /**
     * The MASH error object, with the message added when there is one.
     */
    static JSONObject generateError(final MASHError mashError, final String message) {
        final JSONObject errorJSON = mashError.toJSONObject();
        if (errorJSON != null && !Strings.isNullOrEmpty(message)) {
            try {
                errorJSON.put("message", message);
            } catch (final JSONException e) {
                throw new IllegalStateException("Could not append message to error object", e);
            }
        }
        return errorJSON;
    }
}
