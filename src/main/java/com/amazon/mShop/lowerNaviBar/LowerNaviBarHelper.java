package com.amazon.mShop.lowerNaviBar;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.Method;

/**
 * Static helper class to manage the lower navi bar
 */
public class LowerNaviBarHelper {
    /**
     * Debug-only logging: when this is false, reflection failures below are swallowed silently.
     */
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;
    private static final String CLASS_LOWER_NAVI_BAR = "com.amazon.mShop.lowerNaviBar.NaviBarView";
    private static final String METHOD_HAS_LOWER_NAVI_BAR = "hasLowerNaviBar";
    private static final String METHOD_APPLY_LOWER_NAVI_BAR = "applyLowerNaviBar";
    private static final String METHOD_UPDATE_LOWER_NAVI_BAR = "updateLowerNaviBar";
    private static final String METHOD_GET_CATEGORY_BROWSE_JOHNNY_WALKER_ACTIVITY = "getCategoryBrowseJohnnyWalkerActivity";
    private static final String METHOD_GET_ACTION_BAR_FOR_LOWER_NAVI_BAR_MODE = "getActionBarForLowerNaviBarMode";
    private static final String METHOD_GET_CHROME_ACTION_BAR_VIEW_FOR_LOWER_NAVI_BAR_MODE = "getChromeActionBarViewForLowerNaviBarMode";
    public static final String CN_CATEGORY_BROWSE_URL = "https://www.amazon.cn/gp/cb";

    /**
     * Cached result of the class lookup. It is null until the first check, then fixed for the life
     * of the process.
     */
    private static Boolean sIsFeatureAvailableInBuild;
    private static final String ERROR_MESSAGE = "Reflection failed";
    private static final String TAG = LowerNaviBarHelper.class.getSimpleName();


    /**
     * @return true if lower naviation bar class is found, false otherwise
     */
    private static boolean isFeatureAvailableInBuild() {
        if (sIsFeatureAvailableInBuild == null) {
            try {
                // Passing false for initialize only tests whether the class is present; its static
                // initializers don't run here.
                Class.forName(CLASS_LOWER_NAVI_BAR, false, LowerNaviBarHelper.class.getClassLoader());
                sIsFeatureAvailableInBuild = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                if (DEBUG) {
                    Log.i(TAG, "LowerNaviBar is not available in this build", e);
                }
                sIsFeatureAvailableInBuild = Boolean.FALSE;
            }
        }
        return sIsFeatureAvailableInBuild;
    }

    /**
     * This method checks if this device/marketplace has Lower Navigation bar.
     * @return <code>true</code> if it supports the Lower Navi bar, false otherwise
     */
    public static boolean isLowerNaviBarAvailable() {
        Marketplace markplace = ShopKitProvider.getService(Localization.class).getCurrentMarketplace();
        boolean isRecomposeTabs =
                ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
        return isFeatureAvailableInBuild() && "AAHKV2X7AFYLW".equals(markplace.getObfuscatedId()) && !isRecomposeTabs;
    }

    /**
     * This method checks if Lower Navi bar is available.
     *
     * Note - this method uses reflection - when the Lower Navi bar is not available,
     *        it will return <code>false</code> without reflectively calling the class.
     *
     * @param activity The activity to check against.
     * @return <code>true</code> if it supports the bar, false otherwise
     */
    private static boolean hasLowerNaviBar(AmazonActivity activity) {
        // Stays false when the bar is unavailable or any reflective step fails. A null Boolean
        // result also ends here, since unboxing it throws inside the try.
        boolean flag = false;
        if (isLowerNaviBarAvailable()) {
            try {
                // Reflection lets this helper compile in builds where NaviBarView is absent. The
                // target methods must be public static, because invoke gets a null receiver.
                Class clazz = Class.forName(CLASS_LOWER_NAVI_BAR);
                Method method = clazz.getMethod(METHOD_HAS_LOWER_NAVI_BAR, AmazonActivity.class);
                flag = (Boolean) method.invoke(null, activity);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, ERROR_MESSAGE, e);
                }
            }
        }
        return flag;
    }

    /**
     * Applies the Lower Navi bar to the given view.
     *
     * Note - this method uses reflection - when the Lower Navi bar is not available,
     *        it will return <code>null</code> without reflectively calling the class.
     *
     * @param activity The activity that holds the action bar
     * @param inputView - the activity normal view.
     * @return the view after applying LowerNaviBar, otherwise - null
     */
    public static View applyLowerNaviBar(AmazonActivity activity, View inputView ) {
        // Null covers both "bar unavailable" and "reflection failed", so callers can't tell the
        // two apart.
        View view = null;

        if (isLowerNaviBarAvailable()) {
            try {
                Class clazz = Class.forName(CLASS_LOWER_NAVI_BAR);
                Method method = clazz.getMethod(METHOD_APPLY_LOWER_NAVI_BAR, AmazonActivity.class, View.class);
                view = (View)method.invoke(null, activity, inputView);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, ERROR_MESSAGE, e);
                }
            }
        }
        return view;
    }

    /**
     * Updates the Lower Navi bar of the given activity.
     *
     * Note - this method uses reflection - when the Lower Navi bar is not available,
     *        it does nothing without reflectively calling the class.
     *
     * @param activity The activity that holds the action bar
     */
    public static void updateLowerNaviBar(AmazonActivity activity) {

        if (isLowerNaviBarAvailable()) {
            try {
                Class clazz = Class.forName(CLASS_LOWER_NAVI_BAR);
                Method method = clazz.getMethod(METHOD_UPDATE_LOWER_NAVI_BAR, AmazonActivity.class);
                // Any failure, including an exception thrown by updateLowerNaviBar itself (wrapped
                // as InvocationTargetException), is swallowed and only logged in debug builds.
                method.invoke(null, activity);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, ERROR_MESSAGE, e);
                }
            }
        }
    }

    /**
     * This method returns the activity which has Category Browse with johnny walker powered search.
     *
     * Note - this method uses reflection - when the Lower Navi bar is not available,
     *        it will return <code>null</code> without reflectively calling the class.
     *
     * @param context the context of the application.
     */
    public static Class<?> getCategoryBrowseJohnnyWalkerActivity(Context context) {
        Class<?> returnValue = null;
        if (isLowerNaviBarAvailable()) {
            try {
                Class clazz = Class.forName(CLASS_LOWER_NAVI_BAR);
                Method method = clazz.getMethod(METHOD_GET_CATEGORY_BROWSE_JOHNNY_WALKER_ACTIVITY, Context.class);
                returnValue = (Class<?>)method.invoke(null, context);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, ERROR_MESSAGE, e);
                }
            }
        }
        return returnValue;
    }

    /**
     * The availability check stays here so that getActionBarView's reflection never runs when the
     * bar is unavailable.
     */
    public static View getActionBarForLowerNaviBarMode(Context context) {
        View returnValue = null;
        if (LowerNaviBarHelper.isLowerNaviBarAvailable()) {
            returnValue = getActionBarView(context, CLASS_LOWER_NAVI_BAR, METHOD_GET_ACTION_BAR_FOR_LOWER_NAVI_BAR_MODE);
        }
        return returnValue;
    }

    public static View getChromeActionBarViewForLowerNaviBarMode(Context context) {
        View returnValue = null;
        if (LowerNaviBarHelper.isLowerNaviBarAvailable()) {
            returnValue = getActionBarView(context, CLASS_LOWER_NAVI_BAR, METHOD_GET_CHROME_ACTION_BAR_VIEW_FOR_LOWER_NAVI_BAR_MODE);
        }
        return returnValue;
    }

    public static void disableAnimationIfNecessary(AmazonActivity activity, FragmentStack fragmentStack) {
        // The null check runs first, so hasLowerNaviBar, with its service lookups and reflection,
        // only runs when there is a stack to change. Animation is only ever disabled here, never
        // re-enabled.
        if (fragmentStack != null && hasLowerNaviBar(activity)) {
            fragmentStack.setTransitionAnimationEnabled(false);
        }
    }

    /**
     * Shared lookup for static methods that take a Context and return a View. Any failure,
     * including a non-View result (ClassCastException), yields null.
     */
    private static View getActionBarView(Context context, String className, String methodName) {
        View returnValue = null;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getMethod(methodName, Context.class);
            returnValue = (View) method.invoke(null, context);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, ERROR_MESSAGE, e);
            }
        }
        return returnValue;
    }
}
