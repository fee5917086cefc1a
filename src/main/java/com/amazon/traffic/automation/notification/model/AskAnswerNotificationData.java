/*
 * Builds and validates the ask-answer template from a push intent, returning null when its
 * required extras are absent.
 */
package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Notification showing a customer's question and its answer beside an image, with one button and an
 * optional second.
 */
public class AskAnswerNotificationData extends NotificationData {
    public static final String TAG = AskAnswerNotificationData.class.getSimpleName();

    /**
     * All six names go to hasRequiredParameters, and the instance must pass that check before it
     * is returned.
     */
    public enum AdditionalRequiredParameters {imageUrl, imageCta, question, answer, primaryButtonCta, primaryButtonText}

    public enum OptionalParameters {secondaryButtonCta, secondaryButtonText}

    public AskAnswerNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * @return the ask-answer notification, or null when a required extra is missing
     */
    public static AskAnswerNotificationData initializeNotification(Context context, Intent intent) {
        // The instance is built first because the required-extra check runs on it.
        AskAnswerNotificationData askAnswerNotificationData = new AskAnswerNotificationData(context, intent);
        if (askAnswerNotificationData.hasRequiredParameters(AdditionalRequiredParameters.class)) {
            askAnswerNotificationData.initializeOptionalParameters(OptionalParameters.class);
            // Marked rich-only exactly when it cannot fall back to a plain text notification.
            askAnswerNotificationData.setIsOnlyRichLayout(!askAnswerNotificationData.canFallbackToTextNotification());
            return askAnswerNotificationData;
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Error initializing required variables for Ask Answer push notification template");
        }
        return null;
    }

    @Override
    public String[] getImageUrls() {
        // A one-element array: the single image shown beside the question and answer.
        return new String[]{getParameterValueFromMap(AdditionalRequiredParameters.imageUrl.name())};
    }

    @Override
    public String[] getGifImageUrls() {
        // Null, not an empty array: this template has no animated images.
        return null;
    }
}
