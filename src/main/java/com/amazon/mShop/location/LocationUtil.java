package com.amazon.mShop.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * A utility class that provides APIs to query location permission and Google Play Service availability statuses.
 */
public class LocationUtil {
    private static final String PLAY_SERVICES_PACKAGE_NAME = "com.google.android.gms";
    private static final String ERROR_MSG_PLAY_SERVICES_PACKAGE_MISSING = "Play services package not found";
    private static final String TAG = LocationUtil.class.getSimpleName();

    /**
     * Either fine or coarse permission is enough.
     */
    private static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if the user has granted location permission for the app.
     * @return true if the user has granted permission and false otherwise.
     *
     * @deprecated It is recommended to provide a feature param to check permission
     */
    @Deprecated
    public static boolean hasLocationPermissions(Context context, String url) {
        // Uses "location_permission" as the feature param.
        return hasLocationPermissions(context, url, "location_permission");
    }


    /**
     * Check if the user has granted location permission for the app.
     * The URL is passed in to check user permission against based on the origin of current page.
     *
     * @param url current page URL
     * @param featureParam different param if the feature blacklist and whitelist is different between two while both use location service.
     * @return true if the user has granted permission and false otherwise.
     */
    public static boolean hasLocationPermissions(final Context context, final String url, final String featureParam) {
        // Under T1, PermissionService decides for this URL and feature. Otherwise only the OS
        // grants are checked, and url and featureParam are ignored.
        if (shouldUsePermissionService()) {
            final PermissionRequest request = new PermissionRequest(url, featureParam, context);
            return ShopKitProvider.getService(PermissionService.class).isGranted(request);
        } else {
            return hasLocationPermissions(context);
        }
    }

    public static Boolean shouldUsePermissionService() {
        // Records the weblab trigger on every call. It never returns null, since equals yields a
        // plain boolean.
        return "T1".equals(Weblabs.getWeblab(com.amazon.mShop.location.impl.R.id.NATIVE_LOCATION_SERVICE_SHOULD_USE_PERMISSION_SERVICE)
                .triggerAndGetTreatment());
    }

    /**
     * Check if Google Play Services SDK is installed and enabled on the device.
     * @return true if Google Play Services is installed on the device and false otherwise.
     */
    public static boolean hasGooglePlayServices(Context context) {
        // Needs the package installed and enabled, and an availability code other than
        // SERVICE_DISABLED. Other codes, such as an update being required, still count as present.
        boolean hasGooglePlayServices = true;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE_NAME, 0);
            int playServiceAvailabilityCode =
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            boolean isServiceDisabled = playServiceAvailabilityCode ==
                    ConnectionResult.SERVICE_DISABLED;
            boolean isApplicationDisabled = !packageInfo.applicationInfo.enabled;
            hasGooglePlayServices = !isServiceDisabled && !isApplicationDisabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is reported as false, not as an error.
            DebugUtil.Log.d(TAG, ERROR_MSG_PLAY_SERVICES_PACKAGE_MISSING);
            hasGooglePlayServices = false;
        }
        return hasGooglePlayServices;
    }

    /**
     * Get a handler which runs on main thread.
     */
    public static Handler getHandlerWithMainThreadLooper() {
        // A new Handler per call; all of them post to the main thread.
        return new Handler(Looper.getMainLooper());
    }
}
