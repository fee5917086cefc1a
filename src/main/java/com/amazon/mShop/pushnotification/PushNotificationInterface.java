package com.amazon.mShop.pushnotification;

import android.content.Context;
import android.content.Intent;

/**
 * Shows a received push notification. EnrichedPushNotificationManagerUtil loads the implementation by name
 * (com.amazon.traffic.automation.notification.EnrichPushNotificationManager), when the build has it.
 */
public interface PushNotificationInterface {

    void sendPushNotification(Context context, Intent pushNotificationIntent);
}
