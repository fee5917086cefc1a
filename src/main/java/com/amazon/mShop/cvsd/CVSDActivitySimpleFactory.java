package com.amazon.mShop.cvsd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Use this factory to decide which version of CVSD activity to launch which depends on runtime Android version. 
 */
public class CVSDActivitySimpleFactory {
    private static final String CLASS_CVSD_MAP_ACTIVITY_PRE_ANDROID_M = 
        "com.amazon.mShop.cvsd.CVSDMapActivityPreAndroidM";
    private static final String CLASS_CVSD_MAP_ACTIVITY_ANDROID_M_PERMISSIONS = 
        "com.amazon.mShop.cvsd.CVSDMapActivityWithAndroidPermissions";

    /**
     * Use Android version to decide which version of CVSD activity to launch.
     * @param context the activity the intent is created from
     * @return the intent that launches the CVSD map activity
     * @throws ClassNotFoundException if the activity class cannot be loaded
     */
    public static Intent getCVSDIntent(Activity context) throws ClassNotFoundException {
        Class<?> activityClass;
        // API level 23 is Android M, which has runtime permissions. Older releases get the variant
        // that asks for consent through its own dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both classes are loaded by name, so renaming either activity fails only at runtime
            // with ClassNotFoundException.
            activityClass = Class.forName(CLASS_CVSD_MAP_ACTIVITY_ANDROID_M_PERMISSIONS);
        } else {
            activityClass = Class.forName(CLASS_CVSD_MAP_ACTIVITY_PRE_ANDROID_M);
        }
        Intent cvsdIntent = new Intent(context, activityClass);
        return cvsdIntent;
    }
}
