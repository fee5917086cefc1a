/*
 * Adapts GCMRegistrar to the app's NotificationProvider. It turns the registrar's expected
 * exceptions into a logged error or a false result, so callers need not catch them. Registration
 * uses the same sender id literal that WSGCMIntentService passes to its base class.
 */
package com.amazon.windowshop.genericclient.pushnotification;

import android.content.Context;
import android.util.Log;

import com.amazon.windowshop.pushnotification.NotificationProvider;
import com.google.android.gcm.GCMRegistrar;

public class GCMNotificationProvider implements NotificationProvider {
    private static final String TAG = GCMNotificationProvider.class.getSimpleName();

    @Override
    public String getRegistrationId(Context context) {
        return GCMRegistrar.getRegistrationId(context);
    }

    @Override
    public void startRegister(final Context context) {
        try {
            GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
        } catch (SecurityException e) {
            Log.e(TAG, "Security Exception:  This is likely due to a user revoking permissions.", e);
        }
    }

    @Override
    public boolean checkDeviceCompatibility(final Context context) {
        // Each check maps only its named exception to false; any other exception from GCMRegistrar
        // still propagates.
        try {
            GCMRegistrar.checkDevice(context);
            return true;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    @Override
    public boolean checkManifest(final Context context) {
        try {
            GCMRegistrar.checkManifest(context);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public int getNotificationType() {
        return 1;
    }

    @Override
    public String getNotificationAppId() {
        return "com.amazon.windowshop.android.tablet.gcm";
    }
}
