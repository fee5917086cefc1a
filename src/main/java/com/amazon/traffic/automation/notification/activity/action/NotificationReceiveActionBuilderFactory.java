package com.amazon.traffic.automation.notification.activity.action;

import android.content.Context;
import android.content.Intent;

import com.amazon.traffic.automation.notification.EnrichPushNotificationManager;

/**
 * Builds the action that a notification callback names: "sendPassedNotification" (a schedule's default action)
 * shows the push notification that the callback carries ("pintent") now that its time has come;
 * "sendGeofencePassedNotification" shows it, as its geofence asks, now that the device has entered the place.
 */
public class NotificationReceiveActionBuilderFactory {

    /**
     * @return the action of that name, null for a name that no action has.
     */
    public static NotificationReceiveActionInterface build(final Context context, final Intent intent, final String name) {
        if ("sendPassedNotification".equals(name)) {
            return () -> new EnrichPushNotificationManager().sendPushNotification(context,
                    (Intent) intent.getParcelableExtra("pintent"));
        } else if ("sendGeofencePassedNotification".equals(name)) {
            return new SendGeofencePassedIntentNotificationProcessor(context, intent);
        }
        return null;
    }
}
