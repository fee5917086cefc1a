package com.amazon.mShop.pushnotification;

import android.content.Context;
import android.content.Intent;

import com.amazon.KiangService.PushInformation;

/**
 * A device push service (ADM on the maker's devices, GCM elsewhere) as the phone's PushNotificationManager uses it:
 * registration with the service, the registration token that the app keeps and sends home, and the parameters of a
 * received push message.
 */
public interface NotificationProvider {

    /** Asks the push service for a registration; the service's answer comes to the app's receivers. */
    void startRegister(Context context);

    /** Whether the push service can be used by this app on this device. */
    boolean isAvailable(Context context);

    /**
     * The push information of the registration id, or of the service's current one when it is null or empty; null
     * when there is none.
     */
    PushInformation getNewPushInformation(String registrationId);

    /** The registration token last kept for this app, or null. */
    String getCurrentMShopRegistrationToken();

    /** Keeps the registration token (null forgets it). */
    void setCurrentMShopRegistrationToken(String token);

    /** Keeps the id of the last registration error (null forgets it). */
    void setCurrentPushNotificationErrorId(String errorId);

    NotificationParams constructNotificationParams(Intent intent);

    /** "ADM" or "GCM". */
    String getProviderName();

    void onMainActivityDestroyed(Context context);

    /** Whether the registration token is sent to the push notification service. */
    boolean shouldSendRegistrationIdHome();
}
