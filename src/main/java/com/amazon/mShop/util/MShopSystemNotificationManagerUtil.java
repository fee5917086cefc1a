package com.amazon.mShop.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.amazon.mShop.platform.Platform;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the app's system notifications and posts and cancels them through the system's
 * notification manager.
 */
public final class MShopSystemNotificationManagerUtil {

    /** Seeded from the clock, so that ids of a new process don't replace notifications still shown. */
    private static final AtomicInteger sNextNotificationId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    private MShopSystemNotificationManagerUtil() {
    }

    /**
     * @return an id that no other notification of this app was given
     */
    public static int getNextUniqueNotificationId() {
        return sNextNotificationId.incrementAndGet();
    }

    /**
     * Shows the notification, replacing the one shown under the same id.
     */
    public static void notifyToSystem(int notificationId, Notification notification, Context context) {
        getNotificationManager(context).notify(notificationId, notification);
    }

    public static void cancelNotification(int notificationId, Context context) {
        getNotificationManager(context).cancel(notificationId);
    }

    /**
     * Cancels the shown notifications stacked under the notification type (their group), e.g. when the user
     * dismisses one of them.
     */
    public static void removeStackedNotifications(String notificationTypeId) {
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
        NotificationManager notificationManager = getNotificationManager(context);
        for (StatusBarNotification shown : notificationManager.getActiveNotifications()) {
            if (notificationTypeId.equals(shown.getNotification().getGroup())) {
                notificationManager.cancel(shown.getTag(), shown.getId());
            }
        }
    }

    /**
     * A notification for the versions before notification channels.
     *
     * @param defaults the sound, vibration and light defaults (Notification.DEFAULT_*), 0 for none
     * @param largeIcon null for none
     */
    public static Notification newNotification(Context context, String title, String text, String ticker,
            PendingIntent contentIntent, PendingIntent deleteIntent, NotificationCompat.Style style, int smallIcon,
            int defaults, List<NotificationCompat.Action> actions, Bitmap largeIcon, String subText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setStyle(style)
                .setSmallIcon(smallIcon)
                .setDefaults(defaults)
                .setLargeIcon(largeIcon)
                .setSubText(subText);
        if (actions != null) {
            for (NotificationCompat.Action action : actions) {
                builder.addAction(action);
            }
        }
        return builder.build();
    }

    /**
     * A notification in the given notification channel (Android O on).
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static Notification newNotificationWithNotificationChannels(Context context, String title, String text,
            String ticker, PendingIntent contentIntent, PendingIntent deleteIntent, Notification.Style style,
            String channelId, int smallIcon, int defaults, List<Notification.Action> actions, Bitmap largeIcon,
            String subText) {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setStyle(style)
                .setSmallIcon(smallIcon)
                .setDefaults(defaults)
                .setLargeIcon(largeIcon)
                .setSubText(subText);
        if (actions != null) {
            for (Notification.Action action : actions) {
                builder.addAction(action);
            }
        }
        return builder.build();
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
