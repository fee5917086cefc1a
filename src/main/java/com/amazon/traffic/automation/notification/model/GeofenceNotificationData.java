package com.amazon.traffic.automation.notification.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

/**
 * Notification that waits for a place: a payload with "d.geoData" names the geofence and is held
 * while it is registered; when the device enters it, the payload comes back without "d.geoData" and
 * is shown as a text notification (NotificationViewBuilderFactory).
 */
public class GeofenceNotificationData extends NotificationData {
    public static final String TAG = GeofenceNotificationData.class.getSimpleName();

    public enum AdditionalRequiredParameters {}

    public enum AdditionalOptionalParameters {geoData}

    public GeofenceNotificationData(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * @return the geofence notification, or null when a required extra is missing
     */
    public static GeofenceNotificationData initializeNotification(Context context, Intent intent) {
        GeofenceNotificationData geofenceNotificationData = new GeofenceNotificationData(context, intent);
        if (geofenceNotificationData.hasRequiredParameters(AdditionalRequiredParameters.class)) {
            geofenceNotificationData.initializeOptionalParameters(AdditionalOptionalParameters.class);
            geofenceNotificationData.setIsOnlyRichLayout(false);
            return geofenceNotificationData;
        }
        if (DebugSettings.DEBUG_ENABLED) {
            Log.d(TAG, "Error initializing required variables for Geofence push notification template");
        }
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
