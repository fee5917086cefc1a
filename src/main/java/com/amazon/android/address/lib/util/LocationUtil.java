package com.amazon.android.address.lib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.amazon.mShop.location.LocationRequestContext.LocationRequestPriority;

/**
 * The device's location state as the address library reads it: the location setting, the
 * permission, the network and the age of a fix.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /**
     * Whether the device's location setting is on (any location provider enabled).
     */
    public static boolean isLocationOn(Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Whether the app holds a location permission, fine or coarse.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Whether a fix taken at {@code locationTimeMillis} is older than {@code allowedAgeMillis}.
     */
    public static boolean isLocationTimestampStale(long locationTimeMillis, long allowedAgeMillis) {
        return System.currentTimeMillis() - locationTimeMillis > allowedAgeMillis;
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * High accuracy with the fine location permission, balanced (network) accuracy otherwise.
     */
    public static LocationRequestPriority getRequestPriority(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                ? LocationRequestPriority.PRIORITY_HIGH_ACCURACY
                : LocationRequestPriority.PRIORITY_BALANCED_POWER_ACCURACY;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
