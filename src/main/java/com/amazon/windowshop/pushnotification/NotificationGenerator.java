/*
 * Contract for building one push notification from an intent, plus the tag and id used to post it.
 */
package com.amazon.windowshop.pushnotification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public interface NotificationGenerator {
    
    public String generateNotificationTag(Context context, Intent intent);

    public int getNotificationId();

    public Notification generateNotification(Context context, Intent intent);
}
