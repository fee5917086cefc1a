package com.amazon.windowshop.mash.api;

import android.content.DialogInterface;
import android.view.View;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.windowshop.ui.dialog.ProgressDialogHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneGap plugin for the "M-Shop UI" namespace
 *
 * It provides methods that modify app UIs such as showing/hiding progress dialogs
 */
public class MASHAppUiPlugin extends MASHCordovaPlugin {

    /**
     * Executes the request. Called by Cordova for JavaScript calls
     *
     * @param action selector for the message to handle
     * @param jsonArgs arguments as defined in the Cordova API
     * @param  callbackContext context used to return results to the JS context
     * @return true if the action was handled, otherwise false
     * @throws JSONException if arguments are invalid
     */
    @Override
    public final boolean execute(final String action, final JSONObject jsonArgs, final CallbackContext callbackContext)
            throws JSONException {
        // Unknown actions return false so that Cordova reports them as unhandled.
        boolean result = true;

        if ("ShowProgressDialog".equals(action)) {
            // getString throws JSONException when dialogTitle is absent. A title that is present
            // but not defined shows a dialog without a message.
            final String title = jsonArgs.getString("dialogTitle");

            final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancellation reports through the same callback as success. JavaScript tells
                    // the two apart by the "cancelCallback" message.
                    callbackContext.success("cancelCallback");
                }
            };
            final String messageToDisplay = isDefined(title) ? title : null;
            ProgressDialogHelper.showProgressDialog((BaseActivity) cordova.getActivity(), messageToDisplay, cancelListener);
            // keepCallback stays on so that the later cancel can still deliver "cancelCallback" on
            // this same callback.
            final PluginResult keepCallbackResult = new PluginResult(PluginResult.Status.OK, "successCallback");
            keepCallbackResult.setKeepCallback(true);
            callbackContext.sendPluginResult(keepCallbackResult);

        } else if ("HideProgressDialog".equals(action)) {
            // Assumes the hosting activity is a BaseActivity, as the show branch does.
            ProgressDialogHelper.dismissProgressDialog((BaseActivity) cordova.getActivity());
            callbackContext.success();
        } else if ("CancelFullscreen".equals(action)) {
            // make action bar appear
            UIUtils.setActionBarVisibility(cordova.getActivity(), View.VISIBLE);
            callbackContext.success();
        } else if ("RequestFullscreen".equals(action)) {
            // hide action bar for full-screen viewing
            UIUtils.setActionBarVisibility(cordova.getActivity(), View.GONE);
            callbackContext.success();
        } else {
            result = false;
        }

        return result;
    }
}
