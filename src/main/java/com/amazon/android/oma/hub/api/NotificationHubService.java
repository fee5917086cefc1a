package com.amazon.android.oma.hub.api;

import android.app.Activity;
import android.content.Context;

/**
 * The notification hub, a ShopKit service: its bell in the action bar, its menu entry, and the
 * unread badge shown on both until the customer opens the hub.
 */
public interface NotificationHubService {

    /** Opens the notification hub screen from the given activity. */
    void launchNotificationHubActivity(Activity activity);

    /** True while there are notifications the customer has not seen yet. */
    boolean isBadgingRequired();

    /** Marks the notifications seen (false) or unseen (true). */
    void setBadgingRequired(boolean badgingRequired);

    /** True when the hub is reached through the bell in the action bar. */
    boolean isNotificationHubBellEnabled(Context context);

    /** True when the hub is reached through its entry in the navigation menu. */
    boolean isNotificationHubMenuEnabled(Context context);
}
