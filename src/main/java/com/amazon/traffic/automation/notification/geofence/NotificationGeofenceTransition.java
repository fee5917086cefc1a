/*
 * Handles geofence transition intents from Location Services on an IntentService worker thread,
 * one intent at a time. The intent is the one built by NotificationGeofenceActivity, so it carries
 * the "type" extra and the other geofence extras. An error event counts a trip failure and stops.
 * Enter and exit events are logged, and a non-empty "type" selects a handler from
 * ReceiverTypeHandlerBuilder. The service counts a success and passes the intent to that handler,
 * or counts a failure when no handler exists. Dwell and other transitions are only logged as
 * invalid.
 */
package com.amazon.traffic.automation.notification.geofence;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.util.Util;
import com.amazon.traffic.automation.notification.activity.ReceiverTypeHandlerBuilder;
import com.amazon.traffic.automation.notification.activity.ReceiverTypeHandlerInterface;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.List;

public class NotificationGeofenceTransition extends IntentService {

    public static final String TAG = NotificationGeofenceTransition.class.getSimpleName();
    /**
     * Static and reassigned for every handled intent before any counter is incremented.
     */
    private static EnrichPushNotificationMetricsCollector mMetricsHelper;

    //Metrics Keys
    final String EVENT_NAME =  "event";
    final String SUCCESS_EVENT_CODE = "Success";

    final String TIMER_NAME =  PushNotificationMetricsKey.Metrics.NOTIFICATION_GEOFENCE_TRIP_TIMER.getMetricName();
    final String SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_GEOFENCE_TRIP_SUCCESS.getMetricName();
    final String FAILURE_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_GEOFENCE_TRIP_FAILURE.getMetricName();

    public NotificationGeofenceTransition() {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Handles incoming intents.
     * @param intent sent by Location Services. This Intent includes metadata about the
     *               geofencing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        mMetricsHelper = EnrichPushNotificationMetricsCollector.getInstance(getApplicationContext());

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            // The readable message is only logged; the metric records just the failure count.
            String errorMessage = GeofenceErrorMessages.getErrorString(this, geofencingEvent.getErrorCode());
            mMetricsHelper.incrementPMETCounter(FAILURE_COUNTER_NAME, 1, null, intent, "NotificationGeofenceTrip");
            Log.e(TAG, errorMessage);
            return;
        }

        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Check that the transition type is of valid type.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

            // Get the triggering geofences.
            String geofenceTransitionDetails = getGeofenceTransitionDetails(
                    this,
                    geofenceTransition,
                    geofencingEvent.getTriggeringGeofences()
            );
            // Set by NotificationGeofenceActivity.addGeoDataParametersToIntent from the parsed
            // geofence data.
            String type = intent.getStringExtra("type");
            // A missing or empty type skips both counters and any handler; the event is still
            // logged below.
            if (!Util.isEmpty(type)) {
                ReceiverTypeHandlerInterface receiverTypeHandlerInterface =
                        ReceiverTypeHandlerBuilder.build(type);
                if (receiverTypeHandlerInterface != null) {
                    mMetricsHelper.incrementPMETCounter(SUCCESS_COUNTER_NAME, 1, null, intent, "NotificationGeofenceTrip");
                    // The handler receives the full intent, including the geofence extras and the
                    // nested "pintent".
                    receiverTypeHandlerInterface.handle(getApplicationContext(), intent);
                } else {
                    mMetricsHelper.incrementPMETCounter(FAILURE_COUNTER_NAME, 1, null, intent, "NotificationGeofenceTypeUndefined");
                }
            }
            // For example, entering geofences with ids "1750.0" and "42.5" logs
            // "Geofence_TRANSITION_ENTERED:1750.0,42.5".
            Log.i(TAG, geofenceTransitionDetails);
        } else {
            // Log the error.
            Log.e(TAG, "Geofence transition Invalid type");
        }
    }

    /**
     * Gets transition details and returns them as a formatted string.
     * @param context The app context
     * @param geofenceTransition The ID of the geofence transition.
     * @param triggeringGeofences The geofence(s) triggered.
     * @return The transition details formatted as String.
     */
    private String getGeofenceTransitionDetails(
            Context context,
            int geofenceTransition,
            List<Geofence> triggeringGeofences) {

        String geofenceTransitionString = getTransitionString(geofenceTransition);

        // Get the Ids of each geofence that was triggered.
        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        // Request ids are the random strings chosen in populateGeofenceList, joined by commas
        // below.
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        String triggeringGeofencesIdsString = TextUtils.join(",", triggeringGeofencesIdsList);

        return geofenceTransitionString + ":" + triggeringGeofencesIdsString;
    }

    /**
     * DWELL falls to the default text, but onHandleIntent only calls this for enter or exit.
     */
    private String getTransitionString(int transitionType) {
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "Geofence_TRANSITION_ENTERED";

            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "Geofence_Transition_Exited";

            default:
                return "UNKNOWN_GEOFENCE_TRANSITION";
        }
    }
}
