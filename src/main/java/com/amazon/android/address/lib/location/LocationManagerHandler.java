/*
 * Terminal handler in the location request chain; it resolves a location through the framework
 * LocationManager. It first registers a one-shot network update, then may block while the
 * location-setting prompt runs. It then reads the newest non-stale last-known fix. If none exists
 * and location is on, it polls every 500 ms up to the request's timeout before accepting any
 * last-known fix. The listener is removed before the callback fires. A status from the setting
 * check overrides the found/not-found status.
 */
package com.amazon.android.address.lib.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amazon.android.address.lib.api.IGetLocationRequest;
import com.amazon.android.address.lib.api.LocationCallback;
import com.amazon.android.address.lib.api.LocationStatus;
import com.amazon.android.address.lib.metrics.LibLocationAPIsMetricLogger;
import com.amazon.android.address.lib.metrics.LocationSettingMetricLogger;
import com.amazon.android.address.lib.metrics.MetricEventRecorderFactory;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

public class LocationManagerHandler implements ILocationRequestHandler {
    private static final String TAG = LocationManagerHandler.class.getSimpleName();

    /**
     * The listener only logs each fix; results are read back through getLastKnownLocation, never
     * from this callback.
     */
    private LocationListener mFrameworkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            DebugUtil.Log.d(TAG, "mFrameworkLocationListener onLocationChanged, location: " + location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void setNextHandler(ILocationRequestHandler handler) {
        // Always throws IllegalStateException, so this handler must be the last in a chain.
        Preconditions.checkState(false, "This handler is not configured to use next handler while processing");
    }

    @Override
    public void process(IGetLocationRequest locationRequest, LocationCallback locationCallback, @Nullable Activity activity, Context context) {
        Preconditions.checkArgument(locationRequest != null, "Location request can not be null");
        Preconditions.checkArgument(locationCallback != null, "Location callback can not be null");
        Preconditions.checkArgument(context != null, "Context can not be null");
        DebugUtil.Log.d(TAG, "process(), handling location request using location manager");

        // A SecurityException is swallowed inside, so a missing permission does not stop the rest
        // of the flow.
        requestSingleUpdate(context);
        // The activity is passed as the context for prompts; if auto-enable is requested and the
        // activity is null, this throws IllegalStateException.
        LocationStatus locationSettingStatus = LocationConfigurationHelper.getInstance().checkLocationSettingStatus(activity, locationRequest);
        DebugUtil.Log.d(TAG, "process(), locationSettingStatus: " + locationSettingStatus);
        processGetCurrentLocation(context, locationRequest, locationSettingStatus, locationCallback);
    }

    private void processGetCurrentLocation(Context context, IGetLocationRequest locationRequest, @Nullable LocationStatus locationSettingStatus, LocationCallback locationCallback) {
        DebugUtil.Log.d(TAG, "processGetCurrentLocation(), start");
        Location location = getRecentLocation(context);
        // Waiting is skipped when location is off, because no fresh fix can arrive.
        if (location == null && LocationUtil.isLocationOn(context)) {
            location = waitAndRetryToGetLocation(locationRequest, context);
        }
        // Unregisters the listener added in requestSingleUpdate, whether or not a location was
        // found.
        removeLocationUpdate(context);
        LocationStatus locationStatus = locationSettingStatus;
        // Example: no setting status and a fix gives SUCCESS. A setting status such as
        // USER_DENIED_TO_UPDATE_LOCATION_SETTING is reported as is, still passing any location
        // found.
        if (locationStatus == null) {
            if (location == null) {
                locationStatus = LocationStatus.LOCATION_NOT_FOUND;
            } else {
                locationStatus = LocationStatus.SUCCESS;
            }
        }
        locationCallback.onLocationResult(locationStatus, location);
    }

    @Nullable
    private Location waitAndRetryToGetLocation(IGetLocationRequest locationRequest, Context context) {
        DebugUtil.Log.d(TAG, "waitAndRetryToGetLocation()");
        long currentTimestamp = System.currentTimeMillis();
        // Example: a 3000 ms timeout allows about six 500 ms sleeps before giving up.
        long fetchTimeout = locationRequest.getFetchGeoLocationTimeout();
        long nextLocationFetchTimestamp = currentTimestamp + fetchTimeout;
        Location location = getRecentLocation(context);
        long lastCheckTimestamp = currentTimestamp;
        // Poll every 500 ms until a recent location is found or the timeout elapses
        while (location == null && lastCheckTimestamp < nextLocationFetchTimestamp) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                DebugUtil.Log.e(TAG, "Thread got interrupted", e);
                // Restores the interrupt flag and stops polling; the last-known fallback below
                // still runs.
                Thread.currentThread().interrupt();
                break;
            }
            location = getRecentLocation(context);
            lastCheckTimestamp = System.currentTimeMillis();
        }
        if (location == null) {
            // Fallback that accepts a stale fix, since nothing newer arrived in time.
            location = getLastKnownLocation(context);
        }
        new LocationSettingMetricLogger(context, locationRequest.getClientKey(), new MetricEventRecorderFactory())
                .logLocationFetchedAfterEnablingLocation(location != null, lastCheckTimestamp - currentTimestamp);
        DebugUtil.Log.d(TAG, "waitAndRetryToGetLocation(), waited for " +
                (fetchTimeout - (nextLocationFetchTimestamp - lastCheckTimestamp)) + " milliseconds to get geo-location");
        return location;
    }

    @Nullable
    private Location getRecentLocation(Context context) {
        DebugUtil.Log.d(TAG, "getRecentLocation()");
        Location recentLocation = getLastKnownLocation(context);
        if (recentLocation != null &&
                LocationUtil.isLocationTimestampStale(recentLocation.getTime(), LocationAPIImpl.ALLOWED_STALE_LOCATION_TIME_MILLIS)) {
            DebugUtil.Log.d(TAG, "Retrieved older location, ignoring.");
            recentLocation = null;
        }
        return recentLocation;
    }

    /**
     * The single update is delivered on the main looper. This returns false when a
     * SecurityException is thrown.
     */
    private boolean requestSingleUpdate(Context context) {
        boolean result = false;

        DebugUtil.Log.d(TAG, "requestSingleUpdate()");
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                    mFrameworkLocationListener, Looper.getMainLooper());

            result = true;
        } catch (SecurityException e) {

        }

        return result;
    }

    /**
     * Example: a GPS fix 10 minutes old and a network fix 1 minute old gives the network fix. A
     * GPS fix 2 minutes old is kept even if the network fix is newer.
     */
    private Location getLastKnownLocation(Context context) {
        Location lastKnownLocation = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // GPS is preferred. The network provider is used when GPS is disabled, has no fix, or
            // has a stale fix older than the network one.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (networkLocation != null && (lastKnownLocation == null
                        || LocationUtil.isLocationTimestampStale(lastKnownLocation.getTime(), LocationAPIImpl.ALLOWED_STALE_LOCATION_TIME_MILLIS)
                        && networkLocation.getTime() > lastKnownLocation.getTime())) {
                    lastKnownLocation = networkLocation;
                }
            }
        } catch (SecurityException e) {
        }

        // No request is available here, so the default client key is used; a metric is logged on
        // every call, including each polling round.
        new LibLocationAPIsMetricLogger(context, LocationAPIImpl.DEFAULT_CLIENT_KEY, new MetricEventRecorderFactory()).
                logGetLastKnownLocationApiMetric(false, lastKnownLocation != null);
        DebugUtil.Log.d(TAG, "getLastKnownLocation(), lastKnownLocation: " + lastKnownLocation);
        return lastKnownLocation;
    }

    /**
     * Removing updates for a listener that is not registered is allowed, so this can run whatever
     * requestSingleUpdate returned.
     */
    public synchronized void removeLocationUpdate(Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        DebugUtil.Log.d(TAG, "removeLocationUpdate");
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.removeUpdates(mFrameworkLocationListener);
        } catch (SecurityException e) {

        }
    }
}
