/*
 * Builds and validates the big picture template from a push intent. Only the picture and its link
 * are required; the large icon, the scaling sizes and the two buttons come from optional extras.
 * getImageUrls lists the images to fetch, with the picture first.
 */
package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Notification in the system's big picture style: a large picture, an optional large icon, and up to
 * two action buttons.
 */
public class BigPictureNotificationData extends NotificationData {
    public static final String TAG = BigPictureNotificationData.class.getSimpleName();

    /**
     * Both must be present, or initializeNotification returns null.
     */
    public enum AdditionalRequiredParameters {bigPicture, bigPictureCta}

    /**
     * There are separate scale sizes for the large icon (image) and for the big picture.
     */
    public enum OptionalParameters {
        image,
        scaleImage,
        imageScaleWidth,
        imageScaleHeight,
        bigPictureScaleWidth,
        bigPictureScaleHeight,
        primaryButtonCta,
        primaryButtonText,
        primaryButtonAction,
        secondaryButtonCta,
        secondaryButtonText,
        secondaryButtonAction
    }

    public BigPictureNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * @return the big picture notification, or null when a required extra is missing
     */
    public static BigPictureNotificationData initializeNotification(Context context, Intent intent) {
        BigPictureNotificationData bigPictureNotificationData = new BigPictureNotificationData(context, intent);
        if (bigPictureNotificationData.hasRequiredParameters(AdditionalRequiredParameters.class)) {
            bigPictureNotificationData.initializeOptionalParameters(OptionalParameters.class);
            // Set rich-only exactly when canFallbackToTextNotification returns false.
            bigPictureNotificationData.setIsOnlyRichLayout(!bigPictureNotificationData.canFallbackToTextNotification());
            return bigPictureNotificationData;
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Error initializing required variables for Big Picture push notification template");
        }
        return null;
    }

    /** True when the payload names a large icon image beside the big picture. */
    public static boolean largeIconImageExists(NotificationData notificationData) {
        // TextUtils.isEmpty treats null and an empty string alike, so an image extra of either
        // kind means no large icon.
        return !TextUtils.isEmpty(notificationData.getParameterValueFromMap(OptionalParameters.image.name()));
    }

    @Override
    public String[] getImageUrls() {
        String bigPicture = getParameterValueFromMap(AdditionalRequiredParameters.bigPicture.name());
        // The big picture is always element 0; with a large icon the array is [bigPicture, image],
        // two entries, otherwise it holds just one.
        return largeIconImageExists(this)
                ? new String[]{bigPicture, getParameterValueFromMap(OptionalParameters.image.name())}
                : new String[]{bigPicture};
    }

    @Override
    public String[] getGifImageUrls() {
        // No animated images for this template.
        return null;
    }
}
