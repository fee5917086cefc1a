package com.amazon.alexa.sdk.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amazon.alexa.sdk.audio.channel.content.amp.service.AmpService;
import com.google.common.base.Preconditions;

import java.util.Observable;
import java.util.Observer;

/**
 * The AlexaNotification holds all Alexa related Notification information and notifies observers when they change.
 */
public final class AlexaNotification extends Observable implements AlexaNotificationService {

    /**
     * Process-wide instance. The constructor is package-private, so other code shares this one
     * object.
     */
    public static final AlexaNotification INSTANCE = new AlexaNotification();

    private Integer mNotificationId;
    private Notification mNotification;

    AlexaNotification() {
    }

    @Override
    public Integer getNotificationId() {
        // Null until setNotificationId is first called.
        return mNotificationId;
    }

    @Override
    public void setNotificationId(int notificationId) {
        this.mNotificationId = notificationId;
    }

    @Override
    public void setNotification(final Notification notification) {
        this.mNotification = notification;
        // Observable only notifies after setChanged. Observers get the new notification as the
        // argument, as in addObserver.
        setChanged();
        notifyObservers(notification);
    }

    @Override
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public PendingIntent createDeletePendingIntent(final Context context) {
        Preconditions.checkNotNull(context);

        Intent cancelIntent = new Intent(context, AmpService.class);
        cancelIntent.putExtra(AmpService.ACTION_KEY, 1);
        // The id is unboxed to the int request code, so setNotificationId must have been called
        // first. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same id.
        return PendingIntent.getService(context, getNotificationId(), cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void addObserver(final Observer observer) {
        // The observer is registered first and then updated right away with the current
        // notification, which is null if none has been set yet.
        super.addObserver(Preconditions.checkNotNull(observer));
        // Update the new observer with the current notification.
        observer.update(this, getNotification());
    }
}
