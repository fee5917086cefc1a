/*
 * Stand-in for the device messaging library's (ADM) manifest check, which no registry serves: the app's manifest
 * must declare a receiver of the messaging service's message broadcasts.
 */
package com.amazon.device.messaging.development;

import android.content.Context;
import android.content.Intent;

public final class ADMManifest {

    private ADMManifest() {
    }

    /** @throws IllegalStateException when no receiver of the app takes the messaging service's message broadcasts */
    public static void checkManifestAuthoredProperly(Context context) {
        final Intent intent = new Intent("com.amazon.device.messaging.intent.RECEIVE").setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
            throw new IllegalStateException("No receiver for " + intent.getAction() + " in the manifest of "
                    + context.getPackageName());
        }
    }
}
