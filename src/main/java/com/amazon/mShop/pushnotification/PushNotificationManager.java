package com.amazon.mShop.pushnotification;

/**
 * The phone app's push notification manager, one per process, created on first use (the tablet app has its
 * own, com.amazon.windowshop.pushnotification.PushNotificationManager). Holds only what the phone's callers
 * in the build use so far.
 */
public class PushNotificationManager {
    private static PushNotificationManager sInstance;

    PushNotificationManager() {
    }

    public static synchronized PushNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushNotificationManager();
        }
        return sInstance;
    }
}
