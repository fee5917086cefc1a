/*
 * A process-wide singleton that answers location questions for the library: whether location
 * permission is held, whether and how device location is switched on, and what the last known
 * position is. getLastKnownLocation first asks the fused provider through a lazily built
 * GoogleApiClient, which it connects synchronously. When that yields nothing, it falls back to the
 * framework LocationManager, then records which path answered and whether a fix was found.
 * requestSingleUpdate and removeLocationUpdate register and unregister one shared listener, and
 * disconnectGoogleApiClient releases the client connection. The methods that touch the client or
 * the listener synchronize on the singleton, so one thread at a time builds, connects or uses
 * them.
 */
package com.amazon.android.address.lib.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.amazon.android.address.lib.metrics.LibLocationAPIsMetricLogger;
import com.amazon.android.address.lib.util.DebugUtil;
import com.amazon.android.address.lib.util.LocationUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.common.base.Preconditions;

public class LocationHelper {
    /**
     * Built once by initialize and reused afterwards. It stays null until a connect is attempted
     * while location permission is held, which is why disconnectGoogleApiClient checks for null.
     */
    private GoogleApiClient mGoogleApiClient;

    private static final String TAG = LocationHelper.class.getSimpleName();

    /**
     * Client key handed to the metric logger on every getLastKnownLocation call that passes the
     * permission check.
     */
    public static final String DEFAULT_CLIENT_KEY = "YOUR_CLIENT_KEY";

    /**
     * Library-defined codes returned by getLocationMode; they are mapped from the Settings.Secure
     * location mode values, not equal to them.
     */
    public static final int LOCATION_MODE_NOT_AVAILABLE = 0;
    public static final int LOCATION_MODE_ON_HIGH_ACCURACY = 1;
    public static final int LOCATION_MODE_ON_BATTERY_SAVING = 2;
    public static final int LOCATION_MODE_ON_DEVICE_ONLY = 3;
    public static final int LOCATION_MODE_OFF = 4;


    /**
     * Private so the holder below creates the only instance.
     */
    private LocationHelper() {}

    public static LocationHelper getInstance() {
        return LocationHelperHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class LocationHelperHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    /**
     * Only callers that hold the monitor reach here, so the null check and the assignment cannot
     * race. A later call with a different context reuses the client built from the first one.
     */
    private void initialize(final Context context) {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    /**
     * Blocks the calling thread until the client connects or fails. Without location permission
     * nothing is built or connected, so mGoogleApiClient may still be null after this returns.
     */
    public synchronized void blockingConnectGoogleApiClient(final Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        DebugUtil.Log.d(TAG, "blockingConnectGoogleApiClient()");
        if (isLocationPermissionGranted(context)) {  // Handle location permission not granted. Goog API
            // triggers dialog otherwise
            initialize(context);
            // Skipping when the client is already connected or connecting avoids starting a second
            // connection attempt on the shared client.
            if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                DebugUtil.Log.d(TAG, "blockingConnectGoogleApiClient(), connecting Google Api Client");
                mGoogleApiClient.blockingConnect();
            }
        } else {
            DebugUtil.Log.d(TAG, "blockingConnectGoogleApiClient() : Not starting as location permissions are not granted.");
        }
    }

    /**
     * Registers the shared listener for one network-provider fix. A missing permission is logged
     * and swallowed rather than thrown to the caller.
     */
    public synchronized void requestSingleUpdate(final Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");

        DebugUtil.Log.d(TAG, "requestSingleUpdate()");

        requestSingleUpdateUsingLocationManager(context);
    }

    /**
     * Returns true once the request is registered and false when the framework throws
     * SecurityException for missing permission. The fix is delivered on the main thread, where the
     * listener only logs it.
     */
    private boolean requestSingleUpdateUsingLocationManager(final Context context) {

        DebugUtil.Log.d(TAG, "requestSingleUpdateUsingLocationManager()");

        boolean isSuccess = false;
        try {
            // Get the location manager
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Request a single update from the network provider on the main looper
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mFrameworkLocationListener,
                    Looper.getMainLooper());
            isSuccess = true;
        } catch (SecurityException e) {
            DebugUtil.Log.d(TAG, "requestSingleUpdateUsingLocationManager(), location permission is not granted");
        }
        return isSuccess;
    }

    /**
     * Unregisters the shared listener, which also drops a single update that has not fired yet.
     * Any failure is logged and swallowed, so callers may invoke this without a prior request.
     */
    public synchronized void removeLocationUpdate(final Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        DebugUtil.Log.d(TAG, "removeLocationUpdate");


        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.removeUpdates(mFrameworkLocationListener);
        } catch (SecurityException e) {
            DebugUtil.Log.printStackTrace(e);
        } catch (Exception e) {
            DebugUtil.Log.printStackTrace(e);
        }
    }

    /**
     * Leaves the client object in place, so a later blockingConnectGoogleApiClient reconnects it
     * instead of rebuilding it.
     */
    public synchronized void disconnectGoogleApiClient() {
        DebugUtil.Log.d(TAG, "disconnectGoogleApiClient()");
        if (mGoogleApiClient != null && (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting())) {
            DebugUtil.Log.d(TAG, "disconnectGoogleApiClient(), disconnecting Google Api Client");
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Returns null without logging a metric when neither fine nor coarse permission is held.
     */
    public Location getLastKnownLocation(final Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");

        Location lastKnownLocation = null;
        if (isLocationPermissionGranted(context)) {

            // Stays true only if the fused provider returned a fix. It turns false whenever the
            // fallback ran, even if the fallback also found nothing, so the metric records the
            // path taken separately from whether a location was found.
            boolean didUseGoogleApi = true;
            lastKnownLocation = getLastKnownLocationUsingPlayServices(context);
            if (lastKnownLocation == null) {
                lastKnownLocation = getLastKnownLocationUsingLocationManager(context);
                didUseGoogleApi = false;
            }

            // Log last known location API call metric and status
            LibLocationAPIsMetricLogger libLocationAPIsMetricLogger = new LibLocationAPIsMetricLogger(context, DEFAULT_CLIENT_KEY);
            libLocationAPIsMetricLogger.logGetLastKnownLocationApiMetric(didUseGoogleApi, lastKnownLocation != null);
        }
        return lastKnownLocation;
    }

    /**
     * Only reached after the permission check in getLastKnownLocation, so
     * blockingConnectGoogleApiClient has built the client and the field is non-null at the
     * isConnected check. A client that failed to connect yields null, which sends the caller to
     * the LocationManager fallback.
     */
    private synchronized Location getLastKnownLocationUsingPlayServices(final Context context) {
        // Doesn't reject any location derived from unknown providers or mock providers
        Location lastKnownLocation = null;
        blockingConnectGoogleApiClient(context);
        try {
            if (mGoogleApiClient.isConnected()) {
                lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
        } catch (SecurityException e) {
            DebugUtil.Log.d(TAG, "getLastKnownLocationUsingPlayServices(), location permission is not granted");
        }

        DebugUtil.Log.d(TAG, "getLastKnownLocationUsingPlayServices(), lastKnownLocation: " + lastKnownLocation);
        return lastKnownLocation;
    }

    /**
     * Prefers GPS and asks the network provider only when GPS gave nothing or a stale fix.
     * Disabled providers are never queried.
     */
    private Location getLastKnownLocationUsingLocationManager(final Context context) {
        // Doesn't reject any location derived from unknown providers or mock providers

        Location lastKnownLocation = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // GPS is more accurate. Trying that as first option.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // If null or stale get from network provider. Network provider is less accurate but at least it provides
            // location.
            if (lastKnownLocation == null || LocationUtil.isLocationTimestampStale(lastKnownLocation.getTime(), LocationAPIImpl.ALLOWED_STALE_LOCATION_TIME_MILLIS)) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    // The network fix replaces the GPS one only if GPS had none or the network fix
                    // is newer. With a stale GPS fix at time 1000 and a network fix at 5000, the
                    // network one wins; a network fix at 500 leaves the stale GPS fix in place, so
                    // a stale result can still be returned.
                    if (networkLocation != null && (lastKnownLocation == null || networkLocation.getTime() > lastKnownLocation.getTime())) {
                        lastKnownLocation = networkLocation;
                    }
                }
            }
        } catch (SecurityException e) {
            DebugUtil.Log.d(TAG, "getLastKnownLocationUsingLocationManager(), location permission is not granted");
        }
        DebugUtil.Log.d(TAG, "getLastKnownLocationUsingLocationManager(), lastKnownLocation: " + lastKnownLocation);
        return lastKnownLocation;
    }

    /**
     * Permission counts as granted when either fine or coarse location is held. Below Android M
     * permissions are granted at install time, so the check is skipped and the result is always
     * true there.
     */
    public boolean isLocationPermissionGranted(final Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        boolean isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission
                            .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
            }
        }

        DebugUtil.Log.d(TAG, "isLocationPermissionGranted " + isPermissionGranted);
        return isPermissionGranted;
    }

    /**
     * On KitKat and later, any location mode other than off counts as on. When the mode is off, or
     * on older releases, the answer depends on whether the allowed-providers setting is non-empty.
     * If the mode setting is missing, the exception is logged and false is returned.
     */
    public boolean isLocationOn(final Context context) {
        Preconditions.checkArgument(context != null, "Context can not be null");
        boolean isLocationOn = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Settings.Secure.getInt(context.getContentResolver(),
                            Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF) {
                isLocationOn = true;
            } else {
                // Fall back to the allowed providers list
                final String locationProvider = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                isLocationOn = !TextUtils.isEmpty(locationProvider);
            }
        } catch (Settings.SettingNotFoundException e) {
            DebugUtil.Log.printStackTrace(e);
        }

        DebugUtil.Log.d(TAG, "isLocationOn : " + isLocationOn);
        return isLocationOn;
    }

    /**
     * @return int corresponding to the location modes above
     */
    public int getLocationMode(final Context context) {
        Preconditions.checkArgument(context != null, "context can not be null");

        // Stays LOCATION_MODE_NOT_AVAILABLE when the setting is missing, when any exception is
        // thrown, or when the platform reports a mode value not handled below.
        int locationMode = LOCATION_MODE_NOT_AVAILABLE;
        try {
            // Handling for API level 19 or big
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int temp = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                // Translates each known platform mode into the matching library code; any
                // unrecognized value falls to default.
                switch (temp) {
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING: {
                        locationMode = LOCATION_MODE_ON_BATTERY_SAVING;
                        break;
                    }
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY: {
                        locationMode = LOCATION_MODE_ON_DEVICE_ONLY;
                        break;
                    }
                    case Settings.Secure.LOCATION_MODE_OFF: {
                        locationMode = LOCATION_MODE_OFF;
                        break;
                    }
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY: {
                        locationMode = LOCATION_MODE_ON_HIGH_ACCURACY;
                        break;
                    }
                    default: {
                        locationMode = LOCATION_MODE_NOT_AVAILABLE;
                    }
                }
            } else {
                // Before KitKat there is no mode setting, so the mode is inferred from the enabled
                // providers. Both gives high accuracy, network alone gives battery saving, GPS
                // alone gives device only, and neither gives off.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                DebugUtil.Log.d(TAG, "getLocationMode(), isGpsProviderEnabled " + isGpsProviderEnabled);
                DebugUtil.Log.d(TAG, "getLocationMode(), isNetworkProviderEnabled " + isNetworkProviderEnabled);

                if (isGpsProviderEnabled && isNetworkProviderEnabled) {
                    locationMode = LOCATION_MODE_ON_HIGH_ACCURACY;
                } else if (isNetworkProviderEnabled) {
                    locationMode = LOCATION_MODE_ON_BATTERY_SAVING;
                } else if (isGpsProviderEnabled) {
                    locationMode = LOCATION_MODE_ON_DEVICE_ONLY;
                } else {
                    locationMode = LOCATION_MODE_OFF;
                }

            }
        } catch (Exception e) {
            DebugUtil.Log.printStackTrace(e);
        }
        DebugUtil.Log.d(TAG, "getLocationMode(), locationMode " + locationMode);
        return locationMode;
    }

    /**
     * Below API 18 the framework offers no mock flag, so every location is reported as not mocked
     * there. A null location fails the precondition.
     */
    private boolean isFromMockProvider(final Location location) {
        Preconditions.checkArgument(location != null, "location can not be null");
        boolean isFromMockProvider = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isFromMockProvider = location.isFromMockProvider();
        }
        return isFromMockProvider;
    }

    /**
     * One listener instance is kept so that removeLocationUpdate passes the same object that
     * requestSingleUpdate registered, which is how the framework matches the removal. Its
     * callbacks only log or do nothing.
     */
    private LocationListener mFrameworkLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(final Location location) {
            DebugUtil.Log.d(TAG, "mFrameworkLocationListener onLocationChanged, location: " + location);
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {

        }

        @Override
        public void onProviderEnabled(final String provider) {

        }

        @Override
        public void onProviderDisabled(final String provider) {

        }
    };
}
