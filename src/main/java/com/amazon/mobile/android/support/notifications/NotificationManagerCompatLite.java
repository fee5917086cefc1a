/*
 * Answers whether notifications are enabled for the app, and picks the source by platform version.
 * API 24 and above use the framework NotificationManager, API 19 through 23 use the reflective
 * app-ops check, and anything older gets a fixed true. Instances come only from the from factory,
 * which keeps the context and looks up the notification service once.
 */
package com.amazon.mobile.android.support.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public class NotificationManagerCompatLite {
    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public static NotificationManagerCompatLite from(final Context context) {
        return new NotificationManagerCompatLite(context);
    }

    private NotificationManagerCompatLite(final Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.v("NotifManCompLite", "Using actual NotificationManager for API 24+");
            return mNotificationManager.areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.v("NotifManCompLite", "Using NotificationManagerCompatKitKat");
            return NotificationManagerCompatKitKat.areNotificationsEnabled(mContext);
        } else {
            Log.v("NotifManCompLite", "Using default value = true");
            return true;
        }
    }
}
