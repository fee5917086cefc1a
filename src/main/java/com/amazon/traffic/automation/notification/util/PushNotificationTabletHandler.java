package com.amazon.traffic.automation.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Decides whether a device shows a push notification's enriched layout. A tablet (smallest screen width of 600dp
 * or more) gets the notification's text fallback instead, when the notification has one.
 */
public class PushNotificationTabletHandler {

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    public boolean isEnrichedNotificationToBeSentToDevice(final Context context, final Intent intent) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp < TABLET_SMALLEST_WIDTH_DP;
    }
}
