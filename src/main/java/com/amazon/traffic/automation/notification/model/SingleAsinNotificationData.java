package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Notification showing one product image; the payload must carry the extras named in
 * AdditionalRequiredParameters.
 */
public class SingleAsinNotificationData extends NotificationData {
    public static final String TAG = SingleAsinNotificationData.class.getSimpleName();

    public enum ShowOptionalFields {byLine, price, availability, rating}

    public enum AdditionalRequiredParameters {image, imageCta, title}

    public enum OptionalParameters {
        showOptionalFields,
        byLine,
        price,
        isPrime,
        availability,
        rating,
        ratingReviewCount,
        primaryButtonCta,
        primaryButtonText,
        primaryButtonAction,
        secondaryButtonCta,
        secondaryButtonText,
        secondaryButtonAction
    }

    /**
     * Constructor for Single Asin Notification.
     *
     * @param context - Application Context
     * @param intent  - Current intent Received
     */
    public SingleAsinNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Method to initialize all the variables using the values from Intent and returns an object after all processing.
     *
     * @param context - Application Context
     * @param intent  - Current intent Received
     * @return NotificationData object after processing
     */
    public static SingleAsinNotificationData initializeNotification(Context context, Intent intent) {
        SingleAsinNotificationData singleAsinNotificationData = new SingleAsinNotificationData(context, intent);
        if (singleAsinNotificationData.hasRequiredParameters(AdditionalRequiredParameters.class)) {
            singleAsinNotificationData.initializeOptionalParameters(OptionalParameters.class);
            // The rich layout is marked exclusive exactly when the payload does not allow falling
            // back to text.
            singleAsinNotificationData.setIsOnlyRichLayout(!singleAsinNotificationData.canFallbackToTextNotification());
            return singleAsinNotificationData;
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Error initializing required variables for Single Asin push notification tempalate");
        }
        // Null makes the factory try its text fallback.
        return null;
    }

    @Override
    public String[] getImageUrls() {
        // Always a one-element array holding the image parameter checked in
        // initializeNotification.
        return new String[]{getParameterValueFromMap(AdditionalRequiredParameters.image.name())};
    }

    @Override
    public String[] getGifImageUrls() {
        return null;
    }
}
