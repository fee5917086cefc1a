/*
 * Turns an open-URL push action into a notification button whose tap fires a PendingIntent. The
 * injected NotificationPendingIntentCreator builds that intent from the notification id, the
 * notification data and the action itself. Both methods do the same work and differ only in
 * returning a framework or a support-library Action, titled with the action's title and given icon
 * id 0.
 */
package com.amazon.traffic.automation.notification.pushaction.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

public class OpenUrlButtonFactory implements PushActionFactory {
    private final NotificationPendingIntentCreator notificationPendingIntentCreator;

    /**
     * The creator is supplied by the caller, so every button this instance builds uses the same
     * one.
     */
    public OpenUrlButtonFactory(final NotificationPendingIntentCreator notificationPendingIntentCreator) {
        this.notificationPendingIntentCreator = notificationPendingIntentCreator;
    }

    @Override
    public Notification.Action createNotificationAction(final NotificationData data, final int notificationId, final IPushAction pushAction) {
        final PendingIntent notificationIntent = notificationPendingIntentCreator.getPendingIntentForPushAction(notificationId, data, pushAction);

        return new Notification.Action(0, pushAction.getTitle(), notificationIntent);
    }

    @Override
    public NotificationCompat.Action createNotificationCompatAction(final NotificationData data, final int notificationId, final IPushAction pushAction) {
        final PendingIntent notificationIntent = notificationPendingIntentCreator.getPendingIntentForPushAction(notificationId, data, pushAction);

        return new NotificationCompat.Action(0, pushAction.getTitle(), notificationIntent);
    }


}
