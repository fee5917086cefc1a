/*
 * Forwards share calls to a WeChat SDK class that may be absent from the build, finding it by name
 * through reflection. Each public method first calls isAvailable, whose answer is looked up once
 * and kept in a static field, then looks up a static method of the same name on that class and
 * invokes it. Any failure is caught and logged only in debug builds, and the method returns false
 * or does nothing.
 */
package com.amazon.mShop.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

import java.lang.reflect.Method;

/**
 * Wechat social share implementation.
 * Uses reflection so builds without the Wechat SDK still work.
 */
@Deprecated
public class WechatSDKManager {
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    private static final String TAG = WechatSDKManager.class.getSimpleName();
    /**
     * Null means not checked yet; once set to true or false it stays, so the class lookup runs at
     * most once per process.
     */
    private static Boolean sIsFeatureAvailableInBuild = null;
    /*
     * Caches whether the Wechat SDK class is compiled into this build.
     * It's not thread safe.
     */
    private static boolean isFeatureAvailableInBuild() {
        if (sIsFeatureAvailableInBuild == null) {
            try {
                // Passing false loads the class without running its static initializers; only
                // ClassNotFoundException marks the feature absent.
                Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager", false, WechatSDKManager.class.getClassLoader());
                sIsFeatureAvailableInBuild = true;
            } catch (ClassNotFoundException e) {
                if (DEBUG) {
                    Log.i(TAG, "WeChat Share is not available in this build", e);
                }
                sIsFeatureAvailableInBuild = false;
            }
        }
        return sIsFeatureAvailableInBuild;
    }
    
    /**
     * Determines whether the Wechat SDK is compiled in the build.
     *
     * @return true if available, false if not available.
     */
    public static boolean isAvailable() {
        return isFeatureAvailableInBuild();
    }

    public static boolean hasPendingTransaction() {
        boolean available = false;
        // Without the SDK class no reflection is tried and the method returns false.
        if (isAvailable()) {
            try {
                Class<?> wechatSDKManagerClass = Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager");
                Method method = wechatSDKManagerClass.getMethod("hasPendingTransaction");

                // The cast unboxes the result; a null or non-Boolean return throws inside the try,
                // so it is caught and false is returned.
                available = (Boolean) method.invoke(null);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "Reflection failed", e);
                }
            }
        }

        return available;
    }

    public static void clearPendingTransaction() {
        if (isAvailable()) {
            try {
                Class<?> wechatSDKManagerClass = Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager");
                Method method = wechatSDKManagerClass.getMethod("clearPendingTransaction");
                // Failures are swallowed, so callers cannot tell whether the pending transaction
                // was actually cleared.
                method.invoke(null);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "Reflection failed", e);
                }
            }
        }
    }

    public static boolean timelineSupported(Context context) {
        boolean available = false;
        if (isAvailable()) {
            try {
                Class<?> wechatSDKManagerClass = Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager");
                Method method = wechatSDKManagerClass.getMethod("timelineSupported", Context.class);

                // False here may mean the target said no, or that lookup or invocation failed.
                available = (Boolean) method.invoke(null, context);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "Reflection failed", e);
                }
            }
        }

        return available;
    }

    public static boolean sendRequest(Context context, Intent intent, String callingPackage) {
        boolean available = false;
        if (isAvailable()) {
            try {
                Class<?> wechatSDKManagerClass = Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager");
                // getMethod needs a public method with exactly these parameter types; any mismatch
                // throws NoSuchMethodException, which is caught and yields false.
                Method method = wechatSDKManagerClass.getMethod("sendRequest", Context.class, Intent.class, String.class);

                available = (Boolean) method.invoke(null, context, intent, callingPackage);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "Reflection failed", e);
                }
            }
        }

        return available;
    }

    public static boolean sendResponse(Context context, Intent intent) {
        boolean available = false;
        if (isAvailable()) {
            try {
                Class<?> wechatSDKManagerClass = Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager");
                Method method = wechatSDKManagerClass.getMethod("sendResponse", Context.class, Intent.class);

                // The caught exception also covers errors thrown by the target, which arrive
                // wrapped in InvocationTargetException.
                available = (Boolean) method.invoke(null, context, intent);
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, "Reflection failed", e);
                }
            }
        }

        return available;
    }
}
