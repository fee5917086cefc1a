/*
 * Creates the app's notification channels through NotificationChannelHelper, only on Android O and
 * later; on older versions initialize does nothing.
 */
package com.amazon.traffic.automation.notification.util;

import android.content.Context;
import android.os.Build;

import com.amazon.traffic.automation.notification.channels.NotificationChannelHelper;

/**
 * Utils for Notification Channels.
 */
public final class NotificationChannelUtils {

	public static void initialize(Context context) {
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper(
					context);
			notificationChannelHelper.createChannels();
		}
	}
}
