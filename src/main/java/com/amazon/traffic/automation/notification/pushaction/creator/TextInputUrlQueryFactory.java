/*
 * Builds notification buttons that let the user type text directly from the notification. Each
 * method gets a PendingIntent from the injected creator, then attaches a RemoteInput keyed by the
 * push action's id and labelled with its title, so the typed text arrives in the intent's results
 * under that id. The framework path uses android.app.RemoteInput and also allows generated
 * replies. The support-library path uses the v4 RemoteInput and leaves that flag unset.
 */
package com.amazon.traffic.automation.notification.pushaction.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.support.v4.app.NotificationCompat;

import com.amazon.mshop.push.action.model.IPushAction;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

public class TextInputUrlQueryFactory implements PushActionFactory {
    private final NotificationPendingIntentCreator notificationPendingIntentCreator;

    public TextInputUrlQueryFactory(final NotificationPendingIntentCreator notificationPendingIntentCreator) {
        this.notificationPendingIntentCreator = notificationPendingIntentCreator;
    }

    @Override
    public Notification.Action createNotificationAction(final NotificationData data, final int notificationId, final IPushAction pushAction) {
        final PendingIntent notificationIntent = notificationPendingIntentCreator.getPendingIntentForPushAction(notificationId, data, pushAction);

        return getTextInputAction(pushAction, notificationIntent);
    }

    @Override
    public NotificationCompat.Action createNotificationCompatAction(final NotificationData data, final int notificationId, final IPushAction pushAction) {
        final PendingIntent notificationIntent = notificationPendingIntentCreator.getPendingIntentForPushAction(notificationId, data, pushAction);

        return getTextInputCompatAction(pushAction, notificationIntent);
    }

    private Notification.Action getTextInputAction(final IPushAction pushAction, final PendingIntent pendingIntent) {
        // setAllowGeneratedReplies lets the system offer suggested replies alongside free text for
        // this framework action.
        return new Notification.Action.Builder(0, pushAction.getTitle(), pendingIntent)
            .addRemoteInput(getRemoteInputForAction(pushAction))
            .setAllowGeneratedReplies(true)
            .build();
    }

    private RemoteInput getRemoteInputForAction(final IPushAction pushAction) {
        // The action id is the key the typed text is stored under, so it must be what the receiver
        // of the intent reads back. The title serves as both the button label and the input label.
        return new RemoteInput.Builder(pushAction.getId()).setLabel(pushAction.getTitle()).build();
    }

    private NotificationCompat.Action getTextInputCompatAction(final IPushAction pushAction, final PendingIntent pendingIntent) {
        return new NotificationCompat.Action.Builder(0, pushAction.getTitle(), pendingIntent)
            .addRemoteInput(getRemoteInputForCompatAction(pushAction))
            .build();
    }

    /**
     * Written fully qualified because the imported RemoteInput name already refers to the
     * framework class used above.
     */
    private android.support.v4.app.RemoteInput getRemoteInputForCompatAction(final IPushAction pushAction) {
        return new android.support.v4.app.RemoteInput.Builder(pushAction.getId())
            .setLabel(pushAction.getTitle())
            .build();
    }
}
