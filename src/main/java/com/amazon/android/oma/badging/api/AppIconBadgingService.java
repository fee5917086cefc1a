package com.amazon.android.oma.badging.api;

import android.content.Context;

/**
 * The unread count shown on the app's launcher icon, a ShopKit service.
 */
public interface AppIconBadgingService {

    /** Removes the badge from the launcher icon. */
    void clearAppIconBadge(Context context);
}
