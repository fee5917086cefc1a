package com.amazon.mShop.pushnotification.tracking;

/**
 * Common interface for reading the user's system notification settings.
 */
public interface NotificationSystemSettingsFetcher {

    /**
     * Whether notifications are enabled for the whole app.
     */
    boolean areAppNotificationsEnabled();

    /**
     * True only if a channel with this id exists and is allowed to show notifications.
     */
    boolean isNotificationChannelEnabled(final String channelId);
}
