package com.amazon.mShop.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.mShop.platform.Platform;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether push notifications can reach this device and this marketplace, and the news that the
 * device registered for them.
 */
public final class MShopPushNotificationUtils {

    /** The settings key under which the current marketplace's support of notifications is kept. */
    public static final String MARKETPLACE_SUPPORTS_NOTIFICATION_KEY = "marketplaceSupportsNotification";

    private static final String ADM_CLASS = "com.amazon.device.messaging.ADM";

    private MShopPushNotificationUtils() {
    }

    /**
     * True when a push service runs on the device: Amazon Device Messaging, or Google Play
     * services in a usable state.
     */
    public static boolean isPushNotificationAvailable() {
        try {
            Class.forName(ADM_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            // no ADM on this device: try Google Play services
        }
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * True when the service said that the current marketplace sends notifications.
     */
    public static boolean isMarketplaceSupportsNotification() {
        return Platform.Factory.getInstance().getDataStore()
                .getBoolean(MARKETPLACE_SUPPORTS_NOTIFICATION_KEY, false, true);
    }

    /**
     * Tells the app's parts that the device registered for push messages.
     */
    public static final class PushNotificationMessageReceiver {

        public static final String ACTION_PUSH_NOTIFICATION_REGISTERED =
                "com.amazon.mShop.pushnotification.REGISTERED";
        public static final String EXTRA_REGISTRATION_ID = "registrationId";

        private PushNotificationMessageReceiver() {
        }

        public static void sendPushNotificationRegisteredMessageBroadcast(Context context, String registrationId) {
            Intent intent = new Intent(ACTION_PUSH_NOTIFICATION_REGISTERED);
            intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
