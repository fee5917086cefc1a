/*
 * Maps a notification's data to the view that shows it. It tests the data's runtime class in a
 * fixed order and calls that view class's initializeNotificationView with the data and context.
 * Geofence data without geoData is shown as plain text. Geofence data with geoData is handed to
 * NotificationGeofenceActivity, using parameters built from the data's intent, and no view is
 * returned.
 */
package com.amazon.traffic.automation.notification.view;

import android.content.Context;
import android.content.Intent;

import com.amazon.traffic.automation.notification.geofence.GeofenceParameterDataBuilder;
import com.amazon.traffic.automation.notification.geofence.NotificationGeofenceActivity;
import com.amazon.traffic.automation.notification.model.AskAnswerNotificationData;
import com.amazon.traffic.automation.notification.model.BigPictureNotificationData;
import com.amazon.traffic.automation.notification.model.EventNotificationData;
import com.amazon.traffic.automation.notification.model.GeofenceNotificationData;
import com.amazon.traffic.automation.notification.model.MultiAsinNotificationData;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.amazon.traffic.automation.notification.model.SingleAsinNotificationData;
import com.amazon.traffic.automation.notification.model.TextNotificationData;

/**
 * Builds the view that shows a notification, by the template its data was built for
 * (NotificationDataBuilderFactory): the data class names the view.
 */
public class NotificationViewBuilderFactory {

    /**
     * @return the notification's view, null for data that no view shows (now).
     */
    public static NotificationView build(final NotificationData notificationData, final Context context) {
        // The instanceof tests run top to bottom, so data that is an instance of more than one of
        // these classes gets the view of the first test that matches; reordering them can change
        // which view is built.
        if (notificationData instanceof AskAnswerNotificationData) {
            return AskAnswerNotificationView.initializeNotificationView(notificationData, context);
        } else if (notificationData instanceof EventNotificationData) {
            return EventNotificationView.initializeNotificationView(notificationData, context);
        } else if (notificationData instanceof MultiAsinNotificationData) {
            return MultiAsinNotificationView.initializeNotificationView(notificationData, context);
        } else if (notificationData instanceof SingleAsinNotificationData) {
            return SingleAsinNotificationView.initializeNotificationView(notificationData, context);
        } else if (notificationData instanceof BigPictureNotificationData) {
            return BigPictureNotificationView.initializeNotificationView(notificationData, context);
        } else if (notificationData instanceof TextNotificationData) {
            return TextNotificationView.initializeNotificationView(notificationData, context);
        } else if (notificationData instanceof GeofenceNotificationData) {
            // A push naming its geofence is held: the geofence is registered and nothing is shown now.
            if (notificationData.getParameterValueFromMap(GeofenceNotificationData.AdditionalOptionalParameters.geoData.name()) == null) {
                // Without the geoData parameter there is no geofence to register, so the push
                // falls back to a plain text view.
                return TextNotificationView.initializeNotificationView(notificationData, context);
            }
            final Intent push = notificationData.getIntent();
            // The geofence parameters are built from the same intent that is then passed to
            // addGeofencesHandler.
            new NotificationGeofenceActivity(notificationData, context, GeofenceParameterDataBuilder.build(push)).addGeofencesHandler(push);
        }
        // Reached by data of no listed type and by geofence data whose geofence was registered;
        // the caller gets null in both cases.
        return null;
    }
}
