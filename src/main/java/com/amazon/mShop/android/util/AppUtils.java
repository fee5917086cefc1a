package com.amazon.mShop.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amazon.mShop.platform.AndroidPlatform;

/**
 * Facts about the running app, under the package that the tablet app and older screens import; the app's own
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
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        return isAppDebuggable(context);
    }

    public static boolean isAppDebuggable(final Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isAppInstalled(final Context context, final String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Forgets the account state that the app holds in memory (the signed-in user), after the account or the
     * marketplace changed; the screens fetch it again.
     */
    public static void resetStatus() {
        if (com.amazon.mShop.model.auth.User.isLoggedIn()) {
            com.amazon.mShop.model.auth.User.userSignedOut();
        }
    }

    /** Starts the app again from its launcher, closing its screens. */
    public static void restartApp() {
        com.amazon.mShop.util.AppUtils.restartApp();
    }

    /** Starts the app's launcher screen over the given screen's task. */
    public static void launchApp(final Activity activity) {
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
