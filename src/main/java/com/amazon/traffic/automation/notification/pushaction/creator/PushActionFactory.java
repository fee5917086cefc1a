package com.amazon.traffic.automation.notification.pushaction.creator;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.traffic.automation.notification.model.NotificationData;

/**
 * Builds one button for a push action, in both platform and support-library form.
 * PushActionCreator picks an implementation by exact push action type and calls the variant
 * matching the list it builds.
 */
public interface PushActionFactory {
    /**
     * @param data           The {@link NotificationData} on which the action is being built.
     * @param notificationId The notification Id of the notification for which action is being created
     * @param pushAction     The PushAction from which button is created
     * @return a {@link android.app.Notification.Action} of a push action
     */
    Notification.Action createNotificationAction(final NotificationData data, final int notificationId, final IPushAction pushAction);

    /**
     * @param data           The {@link NotificationData} on which the action is being built.
     * @param notificationId The notification Id of the notification for which action is being created
     * @param pushAction     The PushAction from which button is created
     * @return a {@link NotificationCompat.Action} of a push action
     */
    NotificationCompat.Action createNotificationCompatAction(final NotificationData data, final int notificationId, final IPushAction pushAction);
}
