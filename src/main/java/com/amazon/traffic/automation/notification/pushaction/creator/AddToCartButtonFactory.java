/*
 * Builds the notification button for an add-to-cart push action. Each call converts the push
 * action into a PushNotificationAction and serializes it to a JSON string with the shared
 * ObjectMapper. It hands that JSON, the action URL, the marketplace and a ref marker derived from
 * the notification type to a new NotificationPendingIntentCreator. The resulting PendingIntent
 * becomes the button's click target, and the framework and support-library variants differ only in
 * the Action class they return.
 */
package com.amazon.traffic.automation.notification.pushaction.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.model.actions.PushNotificationAction;
import com.amazon.traffic.automation.notification.pushaction.PushActionUtils;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;
import com.amazon.traffic.automation.notification.util.PushNotificationRefMarkerCreator;
import com.fasterxml.jackson.databind.ObjectMapper;

public class AddToCartButtonFactory implements PushActionFactory {
    /**
     * ObjectMapper is thread safe so keeping a reusable singleton for one per process
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    @Override
    public Notification.Action createNotificationAction(final NotificationData data, final int notificationId, final IPushAction pushAction) {

        final PushNotificationAction pushNotificationAction = PushActionUtils.pushActionToPushNotificationAction(pushAction);
        // Calling valueToTree and then toString gives the JSON text that is passed as the last
        // argument to the pending-intent builder below.
        final String pushNotificationActionJSON = OBJECT_MAPPER.valueToTree(pushNotificationAction).toString();

        // A new creator is built on every call here, unlike the other factories that receive one.
        // The ref marker comes from the notification's type, not from the action.
        final PendingIntent notificationIntent = new NotificationPendingIntentCreator().getPendingIntentForAction(
            data.getContext(),
            pushAction.getUrl(),
            data.getMarketplace(),
            PushNotificationRefMarkerCreator.getGoToAppRefMarker(data.getType()),
            notificationId,
            data,
            pushNotificationActionJSON);

        // A 0 icon id is passed, so the button carries only the push action's title as its label.
        return new Notification.Action(0, pushAction.getTitle(), notificationIntent);
    }

    @Override
    public NotificationCompat.Action createNotificationCompatAction(final NotificationData data, final int notificationId, final IPushAction pushAction) {

        final PushNotificationAction pushNotificationAction = PushActionUtils.pushActionToPushNotificationAction(pushAction);
        final String pushNotificationActionJSON = OBJECT_MAPPER.valueToTree(pushNotificationAction).toString();
        final PendingIntent notificationIntent = new NotificationPendingIntentCreator().getPendingIntentForAction(
            data.getContext(),
            pushAction.getUrl(),
            data.getMarketplace(),
            PushNotificationRefMarkerCreator.getGoToAppRefMarker(data.getType()),
            notificationId,
            data,
            pushNotificationActionJSON);

        // Same steps as createNotificationAction, wrapped in the support-library Action type.
        return new NotificationCompat.Action(0, pushAction.getTitle(), notificationIntent);
    }
}
