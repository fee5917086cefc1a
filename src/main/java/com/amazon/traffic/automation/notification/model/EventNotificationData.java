/*
 * Builds and validates the event template from a push intent: one required image with its link, an
 * optional gif and up to two buttons.
 */
package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Notification showing one event image, animated when the payload carries a gif, with up to two buttons.
 */
public class EventNotificationData extends NotificationData {
    public static final String TAG = EventNotificationData.class.getSimpleName();

    /**
     * Both must be present for initializeNotification to return an instance.
     */
    public enum AdditionalRequiredParameters {image, imageCta}

    public enum OptionalParameters {
        gifImage,
        primaryButtonCta,
        primaryButtonText,
        primaryButtonAction,
        secondaryButtonCta,
        secondaryButtonText,
        secondaryButtonAction
    }

    public EventNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * @return the event notification, or null when a required extra is missing
     */
    public static EventNotificationData initializeNotification(Context context, Intent intent) {
        EventNotificationData eventNotificationData = new EventNotificationData(context, intent);
        if (eventNotificationData.hasRequiredParameters(AdditionalRequiredParameters.class)) {
            eventNotificationData.initializeOptionalParameters(OptionalParameters.class);
            // Rich-only exactly when the notification cannot fall back to plain text.
            eventNotificationData.setIsOnlyRichLayout(!eventNotificationData.canFallbackToTextNotification());
            return eventNotificationData;
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Error initializing required variables for Event push notification template");
        }
        return null;
    }

    @Override
    public String[] getImageUrls() {
        // The still image is always fetched, even when a gif is also given.
        return new String[]{getParameterValueFromMap(AdditionalRequiredParameters.image.name())};
    }

    @Override
    public String[] getGifImageUrls() {
        String gifImage = getParameterValueFromMap(OptionalParameters.gifImage.name());
        // A missing gif yields null rather than an empty array; an empty-string gif is still
        // returned as one URL, since only null is tested here.
        return gifImage == null ? null : new String[]{gifImage};
    }
}
