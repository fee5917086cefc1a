package com.amazon.traffic.automation.notification.util;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Deletes the images that PushNotificationImageFetcher saved for a notification (its gif images among them),
 * once the notification is dismissed, replaced or done animating.
 */
public final class GifDeleter {

    private GifDeleter() {
    }

    /**
     * Deletes every file named as PushNotificationImageFetcher.imageFileName names the images of this notification
     * id ("com.amazon.traffic.automation.notification_<id>_IMAGE_<index>").
     *
     * @param tag the caller's log tag
     */
    public static void deleteAllSavedGifImages(String tag, Context context, int notificationId) {
        final String imagePrefix = "com.amazon.traffic.automation.notification_" + notificationId + "_IMAGE_";
        final String[] files = context.fileList();
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (file.startsWith(imagePrefix) && context.deleteFile(file) && DebugSettings.DEBUG_ENABLED) {
                Log.d(tag, "Deleted saved image " + file);
            }
        }
    }
}
