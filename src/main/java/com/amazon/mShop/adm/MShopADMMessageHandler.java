/*
 * Broadcast-based counterpart of MShopADMJobService, run through MShopADMBroadcastReceiver when
 * the job base class is not found. Messages reach PushNotificationManager only while ADM is the
 * active provider. A registration pushes the id into the provider cache, updates the device token
 * and broadcasts the event. A registration error or an unregistration sets the cached id to null.
 */
package com.amazon.mShop.adm;

import android.content.Intent;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.pushnotification.NotificationProvider;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.mShop.util.MShopPushNotificationUtils;

/**
 * The handler of ADM messages based on {@link ADMMessageHandlerBase}.
 * Decides if to pass the caught messages to PushNotificationManager.
 */
public class MShopADMMessageHandler extends ADMMessageHandlerBase {

    private static final String TAG = "MShopPushNotification";
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    public MShopADMMessageHandler() {
        // The base class is given this class's fully qualified name.
        super(MShopADMMessageHandler.class.getName());
    }

    private void updateRegistrationId(String registrationId) {
        NotificationProvider provider = PushNotificationManager.getInstance().getNotificationProvider();
        if (provider instanceof ADMNotificationProvider) {
            ((ADMNotificationProvider) provider).setRegistrationId(registrationId);
        }
    }

    @Override
    protected void onMessage(Intent intent) {
        if (!PushNotificationManager.getInstance().matchNotificationProvider(ADMNotificationProvider.class)) {
            // ADM is not the active notification provider
            return;
        }

        // The handler service itself is passed as the Context, while the registration broadcast
        // uses the application context.
        PushNotificationManager.getInstance().handlePushMessage(this, intent);
    }

    @Override
    protected void onRegistered(String newRegistrationId) {
        if (DEBUG) {
            Log.d(TAG, "onRegistered");
        }
        updateRegistrationId(newRegistrationId);
        PushNotificationManager.getInstance().updateDeviceToken(newRegistrationId);
        MShopPushNotificationUtils.PushNotificationMessageReceiver.sendPushNotificationRegisteredMessageBroadcast(getApplicationContext(), newRegistrationId);
    }

    @Override
    protected void onRegistrationError(String error) {
        Log.e(TAG, "onRegistrationError:" + error);
        // Leaves the provider cache initialized with no id, so getRegistrationId will not query
        // ADM again.
        updateRegistrationId(null);
    }

    @Override
    protected void onUnregistered(String newRegistrationId) {
        updateRegistrationId(null);
        // The cache is cleared before the manager is notified, so the provider no longer offers
        // the old id.
        PushNotificationManager.getInstance().onUnregistered();
    }
}
