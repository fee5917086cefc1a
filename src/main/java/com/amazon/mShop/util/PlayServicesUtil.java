/*
 * Logs a ref marker for the installed Google Play services package when the chosen weblab's
 * treatment is "T1". The marker holds the package's version name or a state word. Elapsed time is
 * written to the debug log.
 */
package com.amazon.mShop.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.GNOUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.extension.weblab.Weblabs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesUtil {
    private static final String TAG = PlayServicesUtil.class.getSimpleName();
    // AppChrome Metrics Logger
    private static AppChromeMetricsLogger logger = AppChromeMetricsLogger.getInstance();

    /**
     * log Google Play services metrics
     */
    public static void logGooglePlayServicesMetrics() {
        if(shouldTrackGPSMetrics()) {

            long start = System.currentTimeMillis();
            Context context = AndroidPlatform.getInstance().getApplicationContext();
            String versionName = "NA";
            try {
                PackageManager pm = context.getPackageManager();
                // If the package is missing, NameNotFoundException is swallowed and versionName
                // stays "NA", so the marker is "gps_v_NA".
                PackageInfo info = pm.getPackageInfo("com.google.android.gms", 0);
                versionName = info.versionName;

                int getGPSState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                // Invalid service is checked before the disabled flag, so it wins when both hold.
                if (getGPSState == ConnectionResult.SERVICE_INVALID) {
                    versionName = "InvalidService";
                }
                else if (!info.applicationInfo.enabled) {
                    versionName = "Disabled";
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
            // For example, versionName "20.1.2 (1204)" gives the marker "gps_v_20.1.2".
            String gpsVersion = "gps_v_" + versionName;
            // Only the part before the first space is logged
            logger.logRefMarker(gpsVersion.split(" ")[0]);

            long end = System.currentTimeMillis();
            DebugUtil.Log.d(TAG, "Time elapsed - " + (end - start));
        }
    }

    private static boolean shouldTrackGPSMetrics() {
        // Uses the beta weblab id when GNOUtils.isBeta() is true. Any treatment other than "T1"
        // turns logging off.
        return "T1".equals(Weblabs.getWeblab(GNOUtils.isBeta() ? R.id.GPS_METRICS_LOGGER_BETA : R.id.GPS_METRICS_LOGGER)
                    .getTreatment());
    }
}
