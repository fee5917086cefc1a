package com.amazon.mShop.share;

import android.util.Log;

import com.amazon.mShop.WechatSDKManagerService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.platform.service.ShopKitProvider;

import java.lang.reflect.Method;

/**
 * Wechat social share launcher info.
 * Uses reflection so builds without the Wechat SDK still work.
 */
public class WeChatSDKShareInfo extends WechatSDKManager {

    private static final String TAG = WeChatSDKShareInfo.class.getSimpleName();
    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /**
     * Generates a SharableAppInfo of wechat.
     * 
     * @return the launcher info, or null if wechat is not available
     */
    public static SharableAppInfo getWechatLauncherInfo() {
        // The service may be absent (null). In that case, or when it is disabled, whether the SDK
        // is compiled into the build decides instead.
        WechatSDKManagerService service = ShopKitProvider.getServiceOrNull(WechatSDKManagerService.class);
        if (service != null && service.isEnabled()) {
            return generateWechatLauncherInfo(null);
        } else {
            if (isAvailable()) {
                return generateWechatLauncherInfo(null);
            }
        }
        return null;
    }

    /**
     * Returns the passed-in info when reflection fails. A null argument therefore yields null on
     * failure.
     */
    public static SharableAppInfo generateWechatLauncherInfo(SharableAppInfo info) {
        try {
            Class<?> wechatSDKManagerClass = Class.forName("cn.amazon.mShop.android.wxapi.WechatSDKManager");
            Method method = wechatSDKManagerClass.getMethod("getWechatLauncherInfo");

            // Static method, so the receiver is null. A wrong return type throws
            // ClassCastException, which the catch below absorbs.
            return (SharableAppInfo) method.invoke(null);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "Reflection failed", e);
            }
        }
        return info;
    }
}
