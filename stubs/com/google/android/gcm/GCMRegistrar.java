/*
 * Stand-in for the GCM client library's GCMRegistrar (Google Cloud Messaging), which no registry serves. There is no
 * Google messaging service here: the device check fails, and a registration request reaches the app's GCM service
 * as the error SERVICE_NOT_AVAILABLE. The registration id is kept in the app's preferences.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** @throws UnsupportedOperationException when the device has no Google messaging service, as here */
    public static void checkDevice(Context context) {
        throw new UnsupportedOperationException("Device has no Google Cloud Messaging service");
    }

    /** @throws IllegalStateException when the app's manifest declares no receiver for GCM messages */
    public static void checkManifest(Context context) {
        if (findReceivers(context).isEmpty()) {
            throw new IllegalStateException("No receiver for " + GCMConstants.INTENT_FROM_GCM_MESSAGE
                    + " in the manifest of " + context.getPackageName());
        }
    }

    private static List<ResolveInfo> findReceivers(Context context) {
        final Intent intent = new Intent(GCMConstants.INTENT_FROM_GCM_MESSAGE).setPackage(context.getPackageName());
        return context.getPackageManager().queryBroadcastReceivers(intent, 0);
    }

    /** Asks for a registration id; the answer comes to the app's GCM receiver: here, always SERVICE_NOT_AVAILABLE. */
    public static void register(Context context, String... senderIds) {
        final Intent answer = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
                .putExtra(GCMConstants.EXTRA_ERROR, GCMConstants.ERROR_SERVICE_NOT_AVAILABLE);
        for (ResolveInfo receiver : findReceivers(context)) {
            answer.setComponent(new ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name));
            context.sendBroadcast(answer);
        }
    }

    /** The registration id stored for the app, or "" when it has none. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PROPERTY_REG_ID, registrationId).apply();
    }
}
