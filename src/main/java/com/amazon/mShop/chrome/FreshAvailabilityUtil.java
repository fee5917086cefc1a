package com.amazon.mShop.chrome;

import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.fresh.FreshUtils;

import java.lang.reflect.Method;

/**
 * Utility class to check Fresh availability on the current device
 */
public class FreshAvailabilityUtil {
    private static Method mShouldShowFreshMethod = null;
    /**
     * Once set, isFreshAvailable returns false for the rest of the process; nothing resets it.
     */
    private static boolean mDontRetryFreshChecks = false;
    private static final String TAG = FreshAvailabilityUtil.class.getSimpleName();

    /**
     * @return true if the Fresh feature is enabled and Fresh should be shown in the GNO.
     */
    public static boolean isFreshAvailable(){
        if(!mDontRetryFreshChecks && FreshUtils.isFreshFeatureEnabled()){
            try {
                if(mShouldShowFreshMethod == null) {
                    // Loads without initializing the class; its static initializer runs only when
                    // the method is first invoked.
                    final Class<?> clz = Class.forName("com.amazon.mShop.fresh.FreshNavigationController", false, FreshUtils.class.getClassLoader());
                    mShouldShowFreshMethod =  clz.getDeclaredMethod("shouldShowFreshInGNO");
                }
                // Static method, so no receiver; a null result fails unboxing and is caught below.
                final boolean isFreshEnabled = (Boolean) mShouldShowFreshMethod.invoke(null);
                return isFreshEnabled;
            }
            catch (Exception e){
                if (DebugSettings.DEBUG_ENABLED)
                    Log.w(TAG, "Could not instantiate Fresh Controller class", e);
                mDontRetryFreshChecks = true; // stop retrying after any failure of the reflective lookup or call
            }
        }
        return false;
    }
}
