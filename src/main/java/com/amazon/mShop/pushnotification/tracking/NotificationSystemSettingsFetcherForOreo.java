/*
 * Answers the settings-fetcher questions from the system NotificationManager, using the
 * notification channel API that exists from Android O. The factory takes the manager from a
 * Context, and the constructor rejects a null manager. A channel counts as enabled only when it
 * exists and its importance is not IMPORTANCE_NONE.
 */
package com.amazon.mShop.pushnotification.tracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Preconditions;

public class NotificationSystemSettingsFetcherForOreo implements NotificationSystemSettingsFetcher {

    private final NotificationManager mNotificationManager;

    public static NotificationSystemSettingsFetcherForOreo createWithContext(final Context _context) {

        final NotificationManager notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        return new NotificationSystemSettingsFetcherForOreo(notificationManager);
    }

    NotificationSystemSettingsFetcherForOreo(final NotificationManager _manager) {

        // Fails here if getSystemService gave null, rather than later inside a query.
        mNotificationManager = Preconditions.checkNotNull(_manager);
    }

    @Override
    public boolean areAppNotificationsEnabled() {

        // Reflects only the app-wide switch; channel settings are checked separately.
        return mNotificationManager.areNotificationsEnabled();
    }

    @Override
    public boolean isNotificationChannelEnabled(final String channelId) {

        final NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(channelId);
        // The existence check runs first, so the importance is never read from a null channel; an
        // unknown channel id yields false.
        return notificationChannelExists(notificationChannel) && notificationChannelNotBlocked(notificationChannel);
    }

    /**
     * Checks that the notification channel is not blocked
     * (i.e. IMPORTANCE_NONE, blocks all notification display).
     */
    private boolean notificationChannelNotBlocked(final NotificationChannel _notificationChannel) {
        return _notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    private boolean notificationChannelExists(final NotificationChannel _notificationChannel) {
        return _notificationChannel != null;
    }

}
