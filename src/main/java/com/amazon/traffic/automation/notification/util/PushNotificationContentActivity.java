package com.amazon.traffic.automation.notification.util;

import com.amazon.mShop.publicurl.PublicURLActivity;

/**
 * Opens the content of a clicked push notification: PushNotificationBroadcastReceiver starts it with the
 * notification's link as the intent data, which is handled as the app handles any deep link it is opened with.
 */
public class PushNotificationContentActivity extends PublicURLActivity {
}
