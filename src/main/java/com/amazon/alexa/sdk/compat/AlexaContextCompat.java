package com.amazon.alexa.sdk.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.common.base.Preconditions;

/**
 * Various Context utility functions that maintain backwards compatibility with API levels less than
 * 26.
 */

public class AlexaContextCompat {
    /**
     * Start a foreground AlexaService in the background. Up until API level 26, foreground
     * services simply extended background, but started from the foreground, services. On devices
     * running API level 26 or greater, known as Oreo, the service is started with
     * startForegroundService, otherwise with startService.
     *
     * @param context an Android Context from which to start the foreground service
     * @param intent a reference to the Intent for starting foreground AlexaService
     * @return the ComponentName of the started service
     */
    public static ComponentName startForegroundService(Context context, Intent intent) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(intent);
        // Context.startForegroundService exists only from API 26, so the version check must guard
        // the call. Older devices use startService instead, and callers get a ComponentName either
        // way.
        return isForegroundServiceAvailable() ? context.startForegroundService(intent) : context.startService(intent);
    }

    /**
     * Foreground services are available if the device is running Android O (API level 26) or
     * greater.
     *
     * @return true if startForegroundService can be used,
     *         false otherwise
     */
    static boolean isForegroundServiceAvailable() {
        // SDK_INT is the API level of the running device, not the level the app was compiled
        // against.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }
}
