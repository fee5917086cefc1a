package com.amazon.mShop.permission.v2.smash.ext;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * Command executor for IsLocationPrecise. This always reports the location as precise.
 */
@Singleton
public class IsLocationPreciseExecutor extends CordovaCommandExecutor {

    /**
     * DI-friendly constructor.
     */
    @Inject
    public IsLocationPreciseExecutor() {

    }

    /**
     * Returns true to SMASH.
     *
     * @param args arguments provided by smash
     * @param callbackContext smash callback
     * @param cordovaActivity cordova interface providing the activity
     * @return true for success
     */
    @Override
    boolean execute(final JSONObject args, final CallbackContext callbackContext,
                    final CordovaInterface cordovaActivity) {
        // No argument is read and no permission is checked, so args may be empty or null. The
        // reply is always an OK result carrying true.
        final PluginResult result =
                new PluginResult(PluginResult.Status.OK, true);

        callbackContext.sendPluginResult(result);

        return true;
    }

    @Override
    String getMethodName() {
        return "IsLocationPrecise";
    }
}
