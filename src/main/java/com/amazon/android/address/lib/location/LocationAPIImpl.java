/*
 * Runs a location lookup for a client on a background executor and reports the result through the
 * caller's callback. After argument checks, the work passes to a worker thread that logs the
 * request and asks LocationConfigurationHelper whether location permission is in place. Only then
 * does it hand the request to a handler chain: LocationServiceHandler first, with
 * LocationManagerHandler as its next handler. Each result passes through locationResult, which
 * logs a more detailed status and the device location mode as metrics. It then forwards the
 * unchanged status and location to the caller.
 */
package com.amazon.android.address.lib.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.android.address.lib.api.IGetLocationRequest;
import com.amazon.android.address.lib.api.LocationAPI;
import com.amazon.android.address.lib.api.LocationCallback;
import com.amazon.android.address.lib.api.LocationStatus;
import com.amazon.android.address.lib.metrics.LibLocationAPIsMetricLogger;
import com.amazon.android.address.lib.metrics.MetricEventRecorderFactory;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.annotation.Nullable;

public class LocationAPIImpl implements LocationAPI {
    /**
     * Fixes older than 5 * 60 * 1000 = 300000 ms are treated as stale by LocationManagerHandler,
     * both when filtering recent fixes and when choosing between the GPS and network providers.
     */
    public static final long ALLOWED_STALE_LOCATION_TIME_MILLIS = 5 * 60 * 1000; // 5 minutes
    private static final String TAG = LocationAPIImpl.class.getSimpleName();
    /**
     * Client key for metrics logged where no request object is available, such as
     * LocationManagerHandler.getLastKnownLocation.
     */
    public static final String DEFAULT_CLIENT_KEY = "dg9a50c3-a046-3805-4789-14fh5836s5hw";
    /**
     * Library-level location mode codes reported with each result metric; 0 is returned when the
     * system setting cannot be read or has an unmatched value.
     */
    public static final int LOCATION_MODE_NOT_AVAILABLE = 0;
    public static final int LOCATION_MODE_ON_HIGH_ACCURACY = 1;
    public static final int LOCATION_MODE_ON_BATTERY_SAVING = 2;
    public static final int LOCATION_MODE_ON_DEVICE_ONLY = 3;
    public static final int LOCATION_MODE_OFF = 4;

    // Executor used to execute async tasks.
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * Returns right after validation; the callback is invoked later on an executor thread. The
     * activity is not checked and may be null here.
     */
    @Override
    public void getCurrentLocation(final Context context, final IGetLocationRequest locationRequest, final Activity activity, final LocationCallback locationCallback) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        Preconditions.checkArgument(locationRequest != null, "locationRequest can not be null");
        Preconditions.checkArgument(locationCallback != null, "locationCallback can not be null");
        // The client key is required because every metric logged for the request is tagged with
        // it.
        Preconditions.checkArgument(!TextUtils.isEmpty(locationRequest.getClientKey()), "Client key can not be null or empty");
        DebugUtil.Log.d(TAG, "getCurrentLocation(), start");
        // The work can block for a long time, waiting for user prompts and polling for a fix. With
        // a pool of two threads, a third concurrent request waits in the executor queue.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                getCurrentLocationAsync(locationRequest, locationCallback, activity, context);
            }
        });
    }

    /**
     * Runs on an executor thread, so the blocking permission and setting prompts further down
     * never run on the caller's thread.
     */
    private void getCurrentLocationAsync(final IGetLocationRequest locationRequest, final LocationCallback locationCallback, final Activity activity, final Context applicationContext) {
        DebugUtil.Log.d(TAG, "getCurrentLocationAsync(), start");
        // Log that getCurrentLocation API is called
        new LibLocationAPIsMetricLogger(applicationContext, locationRequest.getClientKey(), new MetricEventRecorderFactory()).logGetCurrentLocationAPIRequest();
        // Wrapping the caller's callback makes every result, including early permission failures,
        // pass through locationResult for metrics before the caller sees it.
        LocationCallback locationResultCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationStatus locationStatus, @Nullable Location location) {
                locationResult(locationStatus, location, locationRequest, locationCallback, applicationContext);
            }
        };
        LocationConfigurationHelper locationConfigurationHelper = LocationConfigurationHelper.getInstance();
        // On false, the helper has already sent USER_CONSENT_REQUIRED or
        // LOCATION_PERMISSION_DENIED through the wrapper callback, so nothing more is done.
        if (locationConfigurationHelper.isLocationPermissionOk(locationRequest, locationResultCallback, activity, applicationContext)) {
            ILocationRequestHandler locationServiceHandler = new LocationServiceHandler(new LocationServiceProvider());
            // LocationManagerHandler must be the last link, because its setNextHandler always
            // throws.
            locationServiceHandler.setNextHandler(new LocationManagerHandler());
            locationServiceHandler.process(locationRequest, locationResultCallback, activity, applicationContext);
        }
    }

    private void locationResult(LocationStatus locationStatus, @Nullable Location location, IGetLocationRequest locationRequest, LocationCallback locationCallback, Context applicationContext) {
        // Without a context only the metrics are skipped; the caller still receives its
        // result.
        if (applicationContext != null) {
            int locationMode = getLocationMode(applicationContext);
            // The more detailed status is only used for metrics; the caller gets the original status
            LocationStatus granularLocationStatus = locationStatus;
            // Example: LOCATION_NOT_FOUND with mode 4 is logged as LOCATION_STATE_OFF. With
            // location on but no network, it is logged as NETWORK_NOT_AVAILABLE. Otherwise it
            // stays LOCATION_NOT_FOUND.
            if (locationStatus == LocationStatus.LOCATION_NOT_FOUND) {
                if (locationMode == LOCATION_MODE_OFF) {
                    granularLocationStatus = LocationStatus.LOCATION_STATE_OFF;
                } else if (!LocationUtil.isNetworkAvailable(applicationContext)) {
                    granularLocationStatus = LocationStatus.NETWORK_NOT_AVAILABLE;
                }
            } else if (locationStatus == LocationStatus.LOCATION_PERMISSION_DENIED && !locationRequest.shouldAutoRequestLocationPermission()) {
                // When auto-requesting was not allowed, the helper never prompted the user, so
                // this case is logged separately from a denial that followed a prompt.
                granularLocationStatus = LocationStatus.LOCATION_PERMISSION_NOT_AVAILABLE;
            }
            DebugUtil.Log.d(TAG, "onLocationResult(), granularLocationStatus: " + granularLocationStatus);
            new LibLocationAPIsMetricLogger(applicationContext, locationRequest.getClientKey(), new MetricEventRecorderFactory()).logGetCurrentLocationAPIResult(granularLocationStatus, locationMode);
        }
        locationCallback.onLocationResult(locationStatus, location);
    }

    /**
     * Returns Location Settings mode:
     * 1: LOCATION_MODE_ON_HIGH_ACCURACY     -> Location ON with high accuracy
     * 2: LOCATION_MODE_ON_BATTERY_SAVING    -> Location ON with battery-saving accuracy
     * 3: LOCATION_MODE_ON_DEVICE_ONLY       -> Location ON with device-only accuracy
     * 4: LOCATION_MODE_OFF                  -> LOCATION OFF
     * 0: LOCATION_MODE_NOT_AVAILABLE        -> LOCATION not available
     *
     * @param context The non null Context
     * @return the location mode
     */
    private int getLocationMode(Context context) {
        // Stays 0 if reading the setting throws or its value matches no case.
        int locationMode = LOCATION_MODE_NOT_AVAILABLE;

        try {
            // Settings.Secure.getInt throws SettingNotFoundException when the setting is absent;
            // the catch below leaves the mode at 0.
            int locationModeSetting = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            switch (locationModeSetting) {
                case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                    locationMode = LOCATION_MODE_ON_HIGH_ACCURACY;
                    break;
                case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                    locationMode = LOCATION_MODE_ON_BATTERY_SAVING;
                    break;
                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                    locationMode = LOCATION_MODE_ON_DEVICE_ONLY;
                    break;
                case Settings.Secure.LOCATION_MODE_OFF:
                    locationMode = LOCATION_MODE_OFF;
                default:
                    break;
            }

        } catch (Exception e) {
        }

        DebugUtil.Log.d(TAG, "getLocationMode(), locationMode " + locationMode);
        return locationMode;
    }
}
