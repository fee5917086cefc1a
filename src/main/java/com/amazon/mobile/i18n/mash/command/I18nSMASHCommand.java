package com.amazon.mobile.i18n.mash.command;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action of the i18n web plugin. Its arguments are one JSON object; called with the argument
 * array of a web call, the command reads the array's first object (none gives an empty one).
 */
public abstract class I18nSMASHCommand {

    /**
     * @return true when the action ran; its result goes to the callback
     */
    public abstract boolean execute(JSONObject args, CallbackContext callbackContext) throws JSONException;

    public boolean execute(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        final JSONObject first = args == null ? null : args.optJSONObject(0);
        return execute(first == null ? new JSONObject() : first, callbackContext);
    }
}
