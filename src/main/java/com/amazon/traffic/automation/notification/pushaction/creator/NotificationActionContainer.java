/*
 * Holds at most one notification action, either the framework kind or the support-library kind, so
 * the extension path can return whichever kind it built, or nothing. The no-argument constructor
 * makes an empty container for which both checks are false. Callers test the matching is-method
 * before reading, because the other getter returns null.
 */
package com.amazon.traffic.automation.notification.pushaction.creator;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

public class NotificationActionContainer {

    private Notification.Action notificationAction = null;
    private NotificationCompat.Action notificationCompatAction = null;

    NotificationActionContainer() {
    }

    NotificationActionContainer(final Notification.Action notificationAction) {
        this.notificationAction = notificationAction;
    }

    NotificationActionContainer(final NotificationCompat.Action notificationCompatAction) {
        this.notificationCompatAction = notificationCompatAction;
    }

    boolean isNotificationAction() {
        return notificationAction != null;
    }

    boolean isNotificationCompatAction() {
        return notificationCompatAction != null;
    }

    Notification.Action getNotificationAction() {
        return notificationAction;
    }

    NotificationCompat.Action getNotificationCompatAction() {
        return notificationCompatAction;
    }

}
