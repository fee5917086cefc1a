package com.amazon.mshop.push.action.model.extension;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.mshop.push.action.model.notification.INotificationData;

/**
 * Interface to add support for configurable actions.
 * The main point is to both setup the action (upon creating the notification) and
 * execute for the action selected.
 */
public interface PushActionExtension {
    /**
     * Creates the action so it could be added to the notification.
     * This method is called when the notifications are created (when the push is received).
     *
     * @param notificationData  the data of the notification the action belongs to.
     * @param icon              The icon Id. It's an int within the Drawable class (ie. R.drawable.icon) 0 = no icon.
     * @param action            Definition for the action to be created. If the action can not be created (ie. action not defined or invalid), returns null.
     * @param pushPendingIntent A pending intent from the push notification (to use to dismiss when the action is clicked).
     *                          If action integrated properly, this pending intent will dismiss the notification and report the click.
     *                          If null, the action will not dismiss the notification upon clicking it.
     * @return the Action for the push. Returns null if the action can not be created (action not defined or invalid).
     */
    Notification.Action createNotificationAction(final INotificationData notificationData, final int icon, final IPushAction action, final PendingIntent pushPendingIntent);

    /**
     * Creates the NotificationCompat Action so it could be added to the notification.
     * This method is called when the notifications are created (when the push is received).
     *
     * @param notificationData  the data of the notification the action belongs to.
     * @param icon              The icon Id. It's an int within the Drawable class (ie. R.drawable.icon) 0 = no icon.
     * @param action            Definition for the action to be created. If the action can not be created (ie. action not defined or invalid), returns null.
     * @param pushPendingIntent A pending intent from the push notification (to use to dismiss when the action is clicked).
     *                          If action integrated properly, this pending intent will dismiss the notification and report the click.
     *                          If null, the action will not dismiss the notification upon clicking it.
     * @return the Action for the push. Returns null if the action can not be created (action not defined or invalid).
     */
    NotificationCompat.Action createNotificationCompatAction(final INotificationData notificationData, final int icon, final IPushAction action, final PendingIntent pushPendingIntent);

    /**
     * Executes the action defined on the push.
     * This is the method that should be invoked when a Push Action is clicked.
     *
     * @param context      The Context used to start an Activity, send a broadcast or start a Service.
     * @param intent       The intent received for the clicked action.
     * @param action       Definition of the action to execute.
     * @param notification The notification the action is attached to.
     */
    void performAction(final Context context, final Intent intent, final IPushAction action, final Notification notification);
}
