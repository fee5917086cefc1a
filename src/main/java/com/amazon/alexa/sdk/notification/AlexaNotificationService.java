package com.amazon.alexa.sdk.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.Observer;

/**
 * An AlexaNotificationService holds all Alexa related Notification information.
 */
public interface AlexaNotificationService {

    /**
     * Get the id of the notification.
     *
     * @return notification id or null if not initialized.
     */
    Integer getNotificationId();

    /**
     * Set the id of the notification.
     *
     * @param notificationId id of the notification.
     */
    void setNotificationId(int notificationId);

    /**
     * Sets the notification to the given notification.
     *
     * @param notification the notification to set.
     */
    void setNotification(final Notification notification);

    /**
     * Get the set notification.
     *
     * @return the set notification or null if unset.
     */
    Notification getNotification();

    /**
     * Create an Android {@link PendingIntent} that is used
     * to delete this notification
     *
     * @param context the {@link Context} in which the {@link PendingIntent} will be used
     * @return a {@link PendingIntent} which can be used to delete this notification
     */
    PendingIntent createDeletePendingIntent(final Context context);

    /**
     * Binds the given observer to the AlexaNotification such that whenever the notification is updated
     * ie setNotification it is sent to the observer for further processing.
     *
     * @param observer the observer to register with
     */
    void addObserver(final Observer observer);
    /**
     * Stops an observer added through addObserver from receiving further setNotification updates.
     * Removing an observer that was never added has no effect, because the removal is inherited
     * from Observable.
     */
    void deleteObserver(final Observer observer);
}
