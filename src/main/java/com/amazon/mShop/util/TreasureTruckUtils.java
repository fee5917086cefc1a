/*
 * Decides whether the Treasure Truck feature is present by checking if one of its classes is on
 * the classpath, and caches the answer in a static flag. Every entry point checks that flag first.
 * The class also reads and removes values in a private preferences file. getTreasureTruckCity
 * reads a stored city together with its expiry time and deletes both once that time has passed.
 * shouldShowTreasureTruckInGNO shows the entry only when the feature is present and a city is
 * stored and still valid.
 */
package com.amazon.mShop.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;

public class TreasureTruckUtils {

    /**
     * Null means the classpath has not been checked yet; after the first check it holds the result
     * for the rest of the process.
     */
    private static Boolean sIsTreasureTruckFeatureAvailableInThisBuild = null;

    public static void startTreasureHomeActivity(Context context) {
        // When the feature classes are absent, this returns without starting anything, so no
        // activity lookup is attempted.
        if (!isTreasureTruckFeatureAvailableInThisBuild())
            return;

        Intent intent = new Intent();
        // The target is named by string, so this class compiles without referencing the activity
        // type.
        intent.setClassName(context, "com.amazon.mShop.treasuretruck.TreasureTruckLoadingActivity");
        context.startActivity(intent);
    }

    public static void startTreasureDebugActivity(Context context) {
        if (!isTreasureTruckFeatureAvailableInThisBuild())
            return;

        Intent intent = new Intent();
        intent.setClassName(context, "com.amazon.mShop.treasuretruck.TreasureTruckDebugActivity");
        context.startActivity(intent);
    }

    public static boolean isTreasureTruckFeatureEnabled() {
        return isTreasureTruckFeatureAvailableInThisBuild();
    }

    public static boolean isTreasureTruckFeatureAvailableInThisBuild() {
        if (sIsTreasureTruckFeatureAvailableInThisBuild == null) {
            try {
                // Passing false loads the class without running its static initializers, since
                // only its presence matters here.
                Class.forName( "com.amazon.mShop.treasuretruck.TreasureTruckHomeActivity", false, TreasureTruckUtils.class.getClassLoader());
                sIsTreasureTruckFeatureAvailableInThisBuild = true;
            } catch(ClassNotFoundException e) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.i("TreasureTruckUtils", "Treasure Truck is not available in this build", e);
                }
                // A false result is cached too, so later calls skip the lookup.
                sIsTreasureTruckFeatureAvailableInThisBuild = false;
            }
        }
        return sIsTreasureTruckFeatureAvailableInThisBuild;
    }

    private static SharedPreferences getTreasureTruckSharedPreferences() {
        // The file is opened through the platform's application context, so callers do not need to
        // supply a Context.
        return AndroidPlatform.getInstance().getApplicationContext().getSharedPreferences("TreasureTruckSharedPreferences", Context.MODE_PRIVATE);
    }
    public static void removeSharedPreference(final String key) {
        SharedPreferences sharedPreferences = getTreasureTruckSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // apply() writes in the background and reports no success or failure.
        editor.apply();
    }

    public static String getSharedPreference(final String key, final String defaultValue) {
        return getTreasureTruckSharedPreferences().getString(key, defaultValue);
    }
    public static long getSharedPreference(final String key, final long defaultValue) {
       return getTreasureTruckSharedPreferences().getLong(key, defaultValue);
    }

    /**
     * The menu shows Treasure Truck only where the feature is packaged and the customer's city is
     * known (and not expired).
     */
    public static boolean shouldShowTreasureTruckInGNO() {
        return isTreasureTruckFeatureEnabled() && getTreasureTruckCity() != null;
    }

    public static String getTreasureTruckCity() {
        String city = getSharedPreference("treasureTruckProdCity", null);
        if (city != null) {
            // The int literal -1 widens to long, so this call picks the long overload; -1 is also
            // the value that means no expiry was stored.
            long timeout = getSharedPreference("treasureTruckProdCity_expiryDate", -1);
            // With an expiry of 1000 and a current time of 1500, the city counts as expired and
            // null is returned.
            if (timeout != -1 && System.currentTimeMillis() > timeout) {
                // Both keys are removed together so that an old expiry cannot apply to a city
                // stored later.
                removeSharedPreference("treasureTruckProdCity");
                removeSharedPreference("treasureTruckProdCity_expiryDate");
                city = null;
            }
        }
        return city;
    }

}
