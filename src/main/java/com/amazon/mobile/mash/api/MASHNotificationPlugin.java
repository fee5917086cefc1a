/*
 * Cordova plugin with one action, Vibrate, which reads a millisecond duration from the arguments
 * and vibrates the device through the system vibrator service.
 */
package com.amazon.mobile.mash.api;

import android.content.Context;
import android.os.Vibrator;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles notification actions such as vibrating the device.
 */
public class MASHNotificationPlugin extends MASHCordovaPlugin {

    @Override
    public final boolean execute(String action, JSONObject args, CallbackContext callbackContext)
                                                                              throws JSONException {
        if("Vibrate".equals(action)) {
            // A missing or non-numeric value throws JSONException out of execute.
            long milliseconds = (long) args.getInt("milliseconds");
            Vibrator v = (Vibrator) cordova.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // No callback reply is sent, and true is returned even when no vibrator service is
            // available.
            if (v != null) {
                v.vibrate(milliseconds);
            }
            return true;
        }
        return false;
    }

}
