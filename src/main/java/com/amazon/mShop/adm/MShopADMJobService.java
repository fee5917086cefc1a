/*
 * Job-based ADM handler, started by MShopADMJobReceiver with job id 1001 when that receiver is the
 * one enabled. Incoming messages are forwarded to PushNotificationManager only while ADM is the
 * active provider. A successful registration updates the provider's cached id, the device token
 * and a broadcast, in that order. A registration error or an unregistration clears the cached id
 * to null.
 */
package com.amazon.mShop.adm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerJobBase;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.pushnotification.NotificationProvider;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.mShop.util.MShopPushNotificationUtils;

// This class should be called if and only if the current device adm on it
// is a newer version that supports ADMMessageHandlerJobBase
public class MShopADMJobService extends ADMMessageHandlerJobBase {

    private static final String TAG = "MShopPushNotification";
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    private void updateRegistrationId(String registrationId) {
        // If a different provider is active, the instanceof check makes this a no-op.
        NotificationProvider provider = PushNotificationManager.getInstance().getNotificationProvider();
        if (provider instanceof ADMNotificationProvider) {
            ((ADMNotificationProvider) provider).setRegistrationId(registrationId);
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        if (!PushNotificationManager.getInstance().matchNotificationProvider(ADMNotificationProvider.class)) {
            // ADM is not the active notification provider
            return;
        }

        PushNotificationManager.getInstance().handlePushMessage(context, intent);
    }

    @Override
    protected void onRegistered(Context context, String newRegistrationId) {
        if (DEBUG) {
            Log.d(TAG, "onRegistered");
        }
        // The provider's cache is updated first, so it already holds the new id when the manager
        // is told about the token.
        updateRegistrationId(newRegistrationId);
        PushNotificationManager.getInstance().updateDeviceToken(newRegistrationId);
        MShopPushNotificationUtils.PushNotificationMessageReceiver.sendPushNotificationRegisteredMessageBroadcast(context, newRegistrationId);
    }

    @Override
    protected void onRegistrationError(Context context, String error) {
        Log.e(TAG, "onRegistrationError:" + error);
        // A null id still marks the cache as initialized, so getNewPushInformation returns null
        // until a new registration arrives.
        updateRegistrationId(null);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        updateRegistrationId(null);
        PushNotificationManager.getInstance().onUnregistered();
    }
}
