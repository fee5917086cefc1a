/*
 * Sets up a single geofence and routes its transitions to NotificationGeofenceTransition,
 * recording timing and success metrics for the setup. The object is built with a context and
 * parsed GeofenceParameterData rather than used through its own screen. addGeofencesHandler starts
 * a metrics timer and adds one geofence to mGeofenceList. It then builds a GoogleApiClient for
 * LocationServices and connects it. Once the client connects, registerGeofences submits the list
 * with a service PendingIntent, ends the timer with a success or failure counter, and disconnects.
 * A SecurityException at either stage ends the timer as a failure.
 */
package com.amazon.traffic.automation.notification.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.AmazonActivity;
import com.amazon.traffic.automation.notification.metrics.EnrichPushNotificationMetricsCollector;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsKey;
import com.amazon.traffic.automation.notification.metrics.PushNotificationMetricsUtil;
import com.amazon.traffic.automation.notification.model.NotificationData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

public class NotificationGeofenceActivity extends AmazonActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = NotificationGeofenceActivity.class.getSimpleName();

    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * The list of geofences to register.
     */
    protected ArrayList<Geofence> mGeofenceList;

    /**
     * getGeofencePendingIntent returns this when it is non-null; the constructor sets it to null.
     */
    private PendingIntent mGeofencePendingIntent;

    private NotificationData notificationData;

    /**
     * Context passed in by the caller; the client, the pending intent and the metrics collector
     * are all built from it.
     */
    private final Context mContext;

    private GeofenceParameterData geofenceParameterData;

    /**
     * Static, so it is shared by every instance; each addGeofencesHandler call reassigns it before
     * the result callback reads it.
     */
    private static EnrichPushNotificationMetricsCollector mMetricsHelper;

    //Metrics Keys
    final String EVENT_NAME =  "event";
    final String SUCCESS_EVENT_CODE = "Success";

    final String TIMER_NAME =  PushNotificationMetricsKey.Metrics.NOTIFICATION_GEOFENCE_SET_TIMER.getMetricName();
    final String SUCCESS_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_GEOFENCE_SET_SUCCESS.getMetricName();
    final String FAILURE_COUNTER_NAME = PushNotificationMetricsKey.Metrics.NOTIFICATION_GEOFENCE_SET_FAILURE.getMetricName();

    /**
     * The geofence list starts empty and populateGeofenceList appends to it.
     */
    public NotificationGeofenceActivity(NotificationData notificationData, Context context, GeofenceParameterData geofenceParameterData) {
        this.notificationData = notificationData;
        mContext = context;
        this.geofenceParameterData = geofenceParameterData;
        mGeofenceList = new ArrayList<Geofence>();
        mGeofencePendingIntent = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Registers a Geofence
     */
    public void addGeofencesHandler(Intent intent)
    {
        mMetricsHelper = EnrichPushNotificationMetricsCollector.getInstance(mContext);

        // The timer started here is ended on every handled path: in the catch below, or in
        // registerGeofences when the result arrives or a SecurityException occurs.
        MetricEvent event = PushNotificationMetricsUtil.startMetricsTimer(mMetricsHelper,
		notificationData, intent, TIMER_NAME);
        PushNotificationMetricsUtil.addEventandSuccess(event, EVENT_NAME, "NotificationGeofenceSet");


        // Only SecurityException is caught; number parsing errors from populateGeofenceList
        // propagate to the caller.
        try {
            populateGeofenceList();

            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            // Final copies let the anonymous callback capture the client, event, intent and
            // pending intent of this call, even if mGoogleApiClient is reassigned by a later call.
            final GoogleApiClient client = mGoogleApiClient;
            final MetricEvent metricEvent = event;
            final Intent inboundIntent = intent;
            final PendingIntent pendingIntent = getGeofencePendingIntent(intent);
            // Added beside this activity's own onConnected, which only logs. Geofences are
            // submitted only after the connection is up.
            client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    registerGeofences(client, metricEvent, inboundIntent, pendingIntent);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            });

            // connect returns at once; registration happens later in the onConnected callback
            // above.
            mGoogleApiClient.connect();
        } catch (SecurityException securityException) {
            PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, event, notificationData,
                    intent, TIMER_NAME, FAILURE_COUNTER_NAME);

            PushNotificationMetricsUtil.addEventandSuccess(event, SUCCESS_EVENT_CODE, "0");
            logSecurityException(securityException);
        }
    }

    /**
     * Every outcome ends the metrics timer, records Success as "1" or "0" and disconnects the
     * client, so each client serves one registration.
     */
    private void registerGeofences(final GoogleApiClient client, final MetricEvent event, final Intent intent,
                                   final PendingIntent pendingIntent) {
        try {
            LocationServices.GeofencingApi.addGeofences(
                    client,
                    mGeofenceList,
                    pendingIntent
            ).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, event, notificationData,
                            intent, TIMER_NAME, status.isSuccess() ? SUCCESS_COUNTER_NAME : FAILURE_COUNTER_NAME);

                    // The "Success" field is "1" on success and "0" on failure.
                    PushNotificationMetricsUtil.addEventandSuccess(event, SUCCESS_EVENT_CODE, status.isSuccess() ? "1" : "0");
                    client.disconnect();
                }
            });
        } catch (SecurityException securityException) {
            PushNotificationMetricsUtil.endMetricsTimerCollection(mMetricsHelper, event, notificationData,
                    intent, TIMER_NAME, FAILURE_COUNTER_NAME);

            PushNotificationMetricsUtil.addEventandSuccess(event, SUCCESS_EVENT_CODE, "0");
            logSecurityException(securityException);
            client.disconnect();
        }
    }

    private void logSecurityException(SecurityException securityException) {
        Log.e(TAG, "Invalid location permission. " +
                "You need to use ACCESS_FINE_LOCATION with geofences", securityException);
    }

    /**
     * Creates a PendingIntent with a geofence transition for the NotificationGeofenceTransition class
     */
    private PendingIntent getGeofencePendingIntent(Intent inboundIntent) {
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        try {
            Intent intent = new Intent(mContext, NotificationGeofenceTransition.class);
            addGeoDataParametersToIntent(intent);
            Bundle data = new Bundle();
            data.putParcelable("pintent", inboundIntent);
            intent.putExtras(data);
            return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception Ex) {
            Log.d(TAG, "Geofence Pending Intent not set : " + Ex);
            return null;
        }
    }

    public void addGeoDataParametersToIntent(Intent intent) {
        // PendingIntent matching compares the action, so a timestamp action makes each
        // registration distinct instead of overwriting extras of an earlier pending intent that
        // shares request code 0.
        intent.setAction(String.valueOf(System.currentTimeMillis()));
        intent.putExtra("type", geofenceParameterData.getType());
        intent.putExtra("name", geofenceParameterData.getAction());
        intent.putExtra("geoTemplate", geofenceParameterData.getGeoTemplate());
        intent.putExtra("newTemplate", geofenceParameterData.getNewTemplate());
        // Optional fields are sent as trimmed strings, and only when they are present.
        if (geofenceParameterData.getValidate() != null)
            intent.putExtra("validate", geofenceParameterData.getValidate().toString().trim());
        if(geofenceParameterData.getOverride()!= null)
            intent.putExtra("override", geofenceParameterData.getOverride().toString().trim());
        if (geofenceParameterData.getRemove()!= null)
            intent.putExtra("remove", geofenceParameterData.getRemove().toString().trim());
    }

    /**
     * Adds a geofence built from the parameter data to the geofence list.
     */
    public void populateGeofenceList() {
        Double latitude = getPointLatitude();
        Double longitude = getPointLongitude();
        Float radius =  getGeofenceCircularRadius();
        Long geofenceExpiry = getGeofenceExpiry();
        Integer dwellTime = getDwellTime();
        // The request id is a random double in [0, 3500) as text; for example, a random value of
        // 0.5 gives "1750.0".
        mGeofenceList.add(new Geofence.Builder()
                .setRequestId(Double.toString(Math.random() * 3500))
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(geofenceExpiry)
                .setLoiteringDelay(dwellTime)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());
    }

    /**
     * These parsers throw if the stored string is missing or not numeric, and the exception leaves
     * addGeofencesHandler uncaught.
     */
    public Double getPointLatitude() {
        return Double.parseDouble(geofenceParameterData.getLatitude());
    }

    public Double getPointLongitude() {
        return Double.parseDouble(geofenceParameterData.getLongitude());
    }

    public Float getGeofenceCircularRadius() {
        return Float.parseFloat(geofenceParameterData.getRadius());
    }

    /**
     * Passed to setExpirationDuration, so it is read as milliseconds.
     */
    public Long getGeofenceExpiry() {
        return Long.parseLong(geofenceParameterData.getExpiry());
    }

    public Integer getDwellTime() {
        return Integer.parseInt(geofenceParameterData.getDwellTime());
    }
}
