package com.amazon.mShop.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Facts about the running app, under the package that the tablet app and older screens import. The app-wide
 * helpers stand in com.amazon.mShop.util.AppUtils; this class hands its calls on to them, and the app's own
 * helpers (WSAppUtils) extend it.
 */
public class AppUtils {

    protected AppUtils() {
    }

    /**
     * @return true when the running app was built debuggable (android:debuggable), which opens the debug menus
     *         and logging.
     */
    public static boolean isAppDebuggable() {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAppInstalled(final Context context, final String packageName) {
        return com.amazon.mShop.util.AppUtils.isAppInstalled(context, packageName);
    }

    public static void restartApp() {
        com.amazon.mShop.util.AppUtils.restartApp();
    }

    public static void restartApp(final Intent intent) {
        com.amazon.mShop.util.AppUtils.restartApp(intent);
    }
}
