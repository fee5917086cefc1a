/*
 * Reaches a WeChat payment class that may be absent from the build, only through reflection by its
 * name. isFeatureAvailableInBuild waits for the supplemental dex loader, probes once for that
 * class and caches the answer in a static flag. Both public operations check that flag first and
 * return false when the class is missing or any reflective step throws.
 */
package com.amazon.mShop.payment.wechatpay;

import amazon.android.dexload.SupplementalDexLoader;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

import java.lang.reflect.Method;

public class WechatPayDelegate {

    /** Debugging helpers. */
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;
    private static final String TAG = WechatPayDelegate.class.getSimpleName();

    private static final WechatPayDelegate SINGLETON_INSTANCE = new WechatPayDelegate();

    /**
     * Null means not yet probed; after the first probe it holds TRUE or FALSE and the probe is not
     * repeated.
     */
    private static Boolean sIsFeatureAvailableInBuild;

    private static boolean isFeatureAvailableInBuild() {
        if (sIsFeatureAvailableInBuild == null) {
            // Blocks until supplemental classes are loaded, so the lookup below runs only after
            // that load finishes.
            SupplementalDexLoader.getInstance().waitForLoad();
            try {
                // Passing false loads the class without running its static initializers; only its
                // presence matters here.
                Class.forName("cn.amazon.mShop.android.wxapi.WechatPayDelegate", false,
                                WechatPayDelegate.class.getClassLoader());
                sIsFeatureAvailableInBuild = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "WeChat Share is not available in this build", e);
                sIsFeatureAvailableInBuild = Boolean.FALSE;
            }
        }
        return sIsFeatureAvailableInBuild.booleanValue();
    }

    /**
     * Is the feature available in the current build?
     *
     * @return True if the feature is available.
     */
    public static boolean isAvailable() {
        return isFeatureAvailableInBuild();
    }

    public static boolean isWeChatInstalled(Context context) {
        boolean isWeChatInstalled = false;
        if (isAvailable()) {
            try {
                Class<?> clazz = Class.forName("cn.amazon.mShop.android.wxapi.WechatPayDelegate");
                Method method = clazz.getMethod("isWeChatInstalled", Context.class);
                if (method == null) {
                    Log.e(TAG, "method is null", null);
                }

                // The result is unboxed; a null return throws inside the try, is logged, and
                // leaves the result false.
                isWeChatInstalled = (Boolean) method.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, "Reflection failed", e);
            }
        }
        return isWeChatInstalled;
    }

    /**
     * Returns false when the class is absent or reflection fails, so false does not distinguish a
     * failed payment from an unavailable feature.
     */
    public static boolean payWithWechat(Context context, String partnerId, String xmlData) {
        boolean isPayWithWechatSuccess = false;
        if (isAvailable()) {
            try {
                Class<?> clazz =
                                Class.forName("cn.amazon.mShop.android.wxapi.WechatPayDelegate");
                Method method =
                                clazz.getMethod("payWithWechat", Context.class, String.class,
                                                String.class);
                isPayWithWechatSuccess =
                                (Boolean) method
                                                .invoke(null, context, partnerId, xmlData);
            } catch (Exception e) {
                Log.e(TAG, "Reflection failed", e);
            }
        }
        return isPayWithWechatSuccess;
    }

}
