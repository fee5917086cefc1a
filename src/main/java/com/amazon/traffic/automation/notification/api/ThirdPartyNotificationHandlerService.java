package com.amazon.traffic.automation.notification.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.Util;

/**
 * This service can be used by third parties to plugin
 * and execute code after an notification has arrived.
 *
 * Notes:
 * d.cname: The fully qualified class name of the notification callback to invoke
 *
 */
public class ThirdPartyNotificationHandlerService {

    public static final String TAG = ThirdPartyNotificationHandlerService.class.getSimpleName();

    /**
     * Handles incoming notifications for third parties and executes the provided callback name
     */
    public static void handle(Context context, Intent pushIntent) {
        String thirdPartyNotificationCallbackClassName = getClassNameFromIntent(pushIntent);

        try {
            if (isFeatureAvailableInBuild(thirdPartyNotificationCallbackClassName)) {
                // Loaded without initialization, so a class that fails the interface check never
                // runs its static initializers.
                Class<?> callbackClass = Class.forName(thirdPartyNotificationCallbackClassName, false, ThirdPartyNotificationHandlerService.class.getClassLoader());
                // Only instantiate classes that implement the callback interface
                if (!ThirdPartyNotificationHandlerInterface.class.isAssignableFrom(callbackClass)) {
                    return;
                }
                // The one-argument forName initializes the class, and this happens only after the
                // interface check. newInstance needs an accessible no-arg constructor, and any
                // failure goes to the catch.
                ThirdPartyNotificationHandlerInterface callbackHandler = (ThirdPartyNotificationHandlerInterface) Class.forName(thirdPartyNotificationCallbackClassName).newInstance();
                callbackHandler.handle(context, pushIntent);
            }
        } catch (Exception e) {
            if(DebugSettings.DEBUG_ENABLED) {
                Log.e(TAG, "Couldn't handle third party notification", e);
            }
        }
    }

    /**
     * Checks if the class name is available in the client side build
     */
    private static boolean isFeatureAvailableInBuild(String thirdPartyNotificationCallbackClassName) {
        // A missing or empty "d.cname" means no callback runs.
        if (Util.isEmpty(thirdPartyNotificationCallbackClassName)) {
            return false;
        }

        try {
            Class.forName(thirdPartyNotificationCallbackClassName, false, ThirdPartyNotificationHandlerService.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            if(DebugSettings.DEBUG_ENABLED) {
                Log.e(TAG, "Third party notification class is not available in this build: " + thirdPartyNotificationCallbackClassName, e);
            }
        }
        return false;
    }


    private static String getClassNameFromIntent(Intent pushIntent) {
        return pushIntent.getStringExtra("d.cname");
    }
}
