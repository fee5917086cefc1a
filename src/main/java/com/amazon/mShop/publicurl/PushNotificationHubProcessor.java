/*
 * Opens the notification hub screen through NotificationHubService, and reports
 * "PushNotificationHub" as its metric identity.
 */
package com.amazon.mShop.publicurl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.platform.service.ShopKitProvider;

public class PushNotificationHubProcessor extends PublicURLProcessor {
    public PushNotificationHubProcessor(final Uri uri) {
        super(uri);
    }
    @Override
    protected void doProcess(final Context context, final Uri referrer) {
        // If the service is not available, nothing happens; the cast below requires that the
        // context is an Activity.
        NotificationHubService notificationHubService = ShopKitProvider.getService(NotificationHubService.class);
        if (notificationHubService != null) {
            notificationHubService.launchNotificationHubActivity((Activity) context);
        }
    }

    @Override
    public String getMetricIdentity() {
        return "PushNotificationHub";
    }
}
