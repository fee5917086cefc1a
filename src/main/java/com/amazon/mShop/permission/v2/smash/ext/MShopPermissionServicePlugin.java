/*
 * Sends each Cordova action from a web page to one of three injected executors, picking the one
 * whose method name equals the action string. The constructor fills the executor fields before any
 * call to execute, which depends on them being set.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.di.MShopPermissionComponentProvider;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * The permission service for web pages: RequestPermissions, IsGranted and IsLocationPrecise.
 */
public class MShopPermissionServicePlugin extends MASHCordovaPlugin {
    @Inject
    RequestPermissionExecutor requestPermissionExecutor;
    @Inject
    IsGrantedExecutor isGrantedExecutor;
    @Inject
    IsLocationPreciseExecutor isLocationPreciseExecutor;

    public MShopPermissionServicePlugin() {
        super();
        // If injection leaves a field null, execute throws a NullPointerException when it reaches
        // that field's getMethodName.
        MShopPermissionComponentProvider.getComponent().inject(this);
    }

    @Override
    public boolean execute(final String action, final JSONObject args, final CallbackContext callbackContext)
            throws JSONException {
        // Executors are checked in this fixed order; the first name match wins, so a duplicate
        // name always resolves to the earlier executor.
        for (final CordovaCommandExecutor executor
                : new CordovaCommandExecutor[] {requestPermissionExecutor, isGrantedExecutor, isLocationPreciseExecutor}) {
            if (executor.getMethodName().equals(action)) {
                // The executor's own return value becomes the plugin's answer to Cordova.
                return executor.execute(args, callbackContext, cordova);
            }
        }
        // Returning false tells Cordova that no executor handles this action.
        return false;
    }
}
