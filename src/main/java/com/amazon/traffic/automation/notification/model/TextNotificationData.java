package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Class for storing the Notification Data for Text Notification.
 */
public class TextNotificationData extends NotificationData {
    public static final String TAG = TextNotificationData.class.getSimpleName();

    /**
     * Empty, so this template adds no required extras of its own.
     */
    public enum AdditionalRequiredParameters {
    }

    // No specific additional optional parameters for Text Notification Template.

    /**
     * Constructor for Text Notification.
     *
     * @param context - Application Context
     * @param intent  - Current intent Received
     */
    public TextNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Method to initialize all the variables using the values from Intent and returns an object after all processing.
     *
     * @param context - Application Context
     * @param intent  - Current intent Received
     * @return NotificationData object after processing
     */
    public static TextNotificationData initializeNotification(Context context, Intent intent) {
        TextNotificationData textNotificationData = new TextNotificationData(context, intent);
        if (textNotificationData.hasRequiredParameters(AdditionalRequiredParameters.class)) {
            // The no-argument overload is used because text has no template-specific optional
            // fields.
            textNotificationData.initializeOptionalParameters();
            // A text notification never demands a rich layout.
            textNotificationData.setIsOnlyRichLayout(false);
            return textNotificationData;
        }
        // Logged even when DEBUG_ENABLED is off, unlike the other templates.
        Log.d(TAG, "Error initializing required variables for push notification tempalate");
        return null;
    }

    @Override
    public String[] getImageUrls() {
        return null;
    }

    @Override
    public String[] getGifImageUrls() {
        return null;
    }
}
