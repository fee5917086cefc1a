package com.amazon.mShop.rateus;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.weblab.Weblab;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class checks for the presence of com.amazon.rateus.RateUs class at run time and make use
 * of it as needed.
 *
 */
public class RateUsUtils {
    private static final String TAG = RateUsUtils.class.getSimpleName();

    private Class mRateUsClass;
    private Boolean mIsRateUsAvailableInBuild;
    private Object mRateUsClassObject;

    private Method mGetRateUsInstance;
    private Method mShowAppRatingDialog;
    private Method mGetRateThisAppGNOItem;

    private RateUsUtils() {
        init();
    }

    public static RateUsUtils getInstance() {
        return RateUsUtilsHolder.INSTANCE;
    }

    private static class RateUsUtilsHolder {
        /**
         * The holder class defers building the single instance until the first getInstance call;
         * class initialization ensures it is built once.
         */
        private static final RateUsUtils INSTANCE = new RateUsUtils();
    }

    /**
     * Checks if com.amazon.rateus.RateUs class is present in java classpath.
     * @return boolean
     */
    public boolean isRateUsAvailableInBuild() {
        // A null Boolean means the class has not been probed yet; after the first call the cached
        // result is returned.
        if (mIsRateUsAvailableInBuild == null) {
            try {
                // Passing false loads the class without running its static initializers;
                // mRateUsClass is set only when the class is found.
                mRateUsClass = Class.forName("com.amazon.rateus.RateUs", false, RateUsUtils.class.getClassLoader());
                mIsRateUsAvailableInBuild = true;
            } catch (ClassNotFoundException ex) {
                mIsRateUsAvailableInBuild = false;
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", ex);
                }
            }
        }
        return mIsRateUsAvailableInBuild;
    }

    /**
     * Returns if Rate Us is available according to its usage logic.
     * Currently it checks if Rate Us is available to use in this build, if the
     * marketplace is India and BlendersPride build. Otherwise, outside the China marketplace,
     * it checks if the app feedback solicitation weblab is in treatment T1.
     * Finally it returns whether this path can be taken.
     */
    public static boolean isAvailable(Context context) {
        boolean result = false;
        final String obfuscatedId = PhoneLibShopKitModule.getComponent().getLocalization()
                .getCurrentMarketplace().getObfuscatedId();
        // Both the build flag and the marketplace id must match for this path.
        boolean isIndiaInBlendersPride = context.getResources().getBoolean(R.bool.config_is_blenderspride) &&
                "A21TJRUUN4KGV".equals(obfuscatedId);
        boolean isChina = "AAHKV2X7AFYLW".equals(obfuscatedId);

        // This path does not consult the weblab, so no trigger is recorded for it.
        if (isIndiaInBlendersPride) {
            result = RateUsUtils.getInstance().isRateUsAvailableInBuild();
        } else if (!isChina) {
            // Each call records a weblab trigger. Only treatment "T1", in any letter case, enables
            // the feature; every other treatment leaves the result false.
            boolean isInTreatment = "T1".equalsIgnoreCase(
                    Weblab.ANDROID_APP_FEEDBACK_SOLICITATION.getWeblab().getTreatmentAndRecordTrigger().getTreatment());
            if (isInTreatment) {
                result = RateUsUtils.getInstance().isRateUsAvailableInBuild();
            }
        }
        return result;
    }

    /**
     * Check if weblab is enabled for RateThisApp launching from GNO.
     */
    public static boolean isRateThisAppGNOEnabled() {
        final boolean isInTreatment = "T1".equalsIgnoreCase(
                Weblab.ANDROID_RATE_THIS_APP_GNO.getWeblab().getTreatmentAndRecordTrigger()
                        .getTreatment());
        // The weblab is read first, so a trigger is recorded even when the class is missing from
        // the build.
        return isInTreatment && getInstance().isRateUsAvailableInBuild();
    }

    /**
     * This runs once, from the constructor. The lookups run in order, so a failure leaves every
     * later Method field null. For example, if getInstance throws, both public calls do nothing.
     */
    private void init() {
        if (isRateUsAvailableInBuild()) {
            try {
                mGetRateUsInstance = mRateUsClass.getDeclaredMethod("getInstance");
                // getInstance is invoked as a static method, so no receiver is passed.
                mRateUsClassObject = mGetRateUsInstance.invoke(null);
                // Parameter types must match exactly: AmazonActivity and primitive boolean, not
                // Boolean.
                Class[] argClasses = new  Class[2];
                argClasses[0] = AmazonActivity.class;
                argClasses[1] = boolean.class;
                mShowAppRatingDialog = mRateUsClass.getDeclaredMethod("showAppRatingDialog", argClasses);
                mGetRateThisAppGNOItem = mRateUsClass.getDeclaredMethod("getRateThisAppGNOItem", Context.class);
            } catch (NoSuchMethodException none) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", none);
                }
            } catch (InvocationTargetException ite) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", ite);
                }
            } catch (IllegalAccessException ie) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", ie);
                }
            } catch (NullPointerException npe) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", npe);
                }
            }
        }
    }

    /**
     * @param activity - This method expects an activity reference and is passed while calling
     * showAppRatingDialog in RateUs class.
     */
    public void showAppRatingDialog(AmazonActivity activity, boolean isGatewayFirstHit) {
        // This is null when the class is absent or the lookup failed; the call then does nothing.
        if (mShowAppRatingDialog != null) {
            try {
                // Exceptions thrown by the dialog arrive wrapped and are only logged, and only in
                // debug builds.
                mShowAppRatingDialog.invoke(mRateUsClassObject, activity, isGatewayFirstHit);
            } catch (InvocationTargetException ite) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", ite);
                }
            } catch (IllegalAccessException ie) {
                if (DebugSettings.DEBUG_ENABLED) {
                    Log.d(TAG, "RateUs is not available in this build", ie);
                }
            }

        }
    }

    /**
     * This expects context as parameter and returns a menu item object for RateThisApp GNO
     * option.
     *
     * @param context
     * @return null if the class is not found.
     */
    public Object getRateThisAppGNOMenuItem(Context context) {
        // Callers get null when the method was not resolved or the invocation failed.
        Object menuItem = null;
        if (mGetRateThisAppGNOItem == null) {
            return menuItem;
        }
        try {
            menuItem = mGetRateThisAppGNOItem.invoke(mRateUsClassObject, context);
        } catch (InvocationTargetException ite) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "RateUs is not available in this build", ite);
            }
        } catch (IllegalAccessException ie) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(TAG, "RateUs is not available in this build", ie);
            }
        }
        return menuItem;
    }
}
