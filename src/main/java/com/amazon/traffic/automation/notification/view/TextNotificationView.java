/*
 * Plain text notification variant: it passes false as the superclass flag, supplies no custom
 * expanded layout (getExpandedView always returns null), and does nothing for GIF animation, so
 * the superclass has no custom views to show.
 */
package com.amazon.traffic.automation.notification.view;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.amazon.traffic.automation.notification.model.NotificationData;

public class TextNotificationView extends NotificationView {

    public static final String TAG = TextNotificationView.class.getSimpleName();
    /**
     * Constructor for TextNotificationView
     * @param notificationdata - NotificationData
     * @param aContext - Context
     */
    public TextNotificationView(NotificationData notificationdata, Context aContext) {
        // Same constructor shape as SingleAsinNotificationView, differing only in the false flag
        // passed up.
        super(notificationdata, false, aContext);
    }

    public static TextNotificationView initializeNotificationView(NotificationData notificationdata, Context aContext) {
        return new TextNotificationView(notificationdata, aContext);
    }

    @Override
    protected RemoteViews getExpandedView(int notificationId) {
        return null;
    }

    @Override
    protected void setBroadcastPendingIntentForGifAnimation(int notificationId, Notification builtNotification) {
        // No operation required
    }
}
