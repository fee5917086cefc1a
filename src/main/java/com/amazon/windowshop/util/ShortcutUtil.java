package com.amazon.windowshop.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Puts the app's icon on the home screen once the user has come back to this version of the app a few times.
 */
public final class ShortcutUtil {

    static final String PREFS_NAME = "com.amazon.windowshop.shortcut";
    static final String KEY_VERSION = "version";
    static final String KEY_START_COUNT = "startCount";
    static final String KEY_INSTALLED = "installed";

    /** The starts of the current version after which the icon is put on the home screen. */
    static final int STARTS_BEFORE_SHORTCUT = 3;

    static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private ShortcutUtil() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static int getVersionCode(Context context) {
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Counts one more start of the app; the count starts again at each new version. */
    public static void increaseAppStartCountInCurrentVersion(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        final int version = getVersionCode(context);
        final int count = prefs.getInt(KEY_VERSION, -1) == version ? prefs.getInt(KEY_START_COUNT, 0) : 0;
        prefs.edit().putInt(KEY_VERSION, version).putInt(KEY_START_COUNT, count + 1).apply();
    }

    public static int getAppStartCountInCurrentVersion(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(KEY_VERSION, -1) == getVersionCode(context) ? prefs.getInt(KEY_START_COUNT, 0) : 0;
    }

    /** Whether the icon should go on the home screen now: not done yet, and this version has been started enough. */
    public static boolean shouldInstallShortcut(Context context) {
        return !getPrefs(context).getBoolean(KEY_INSTALLED, false)
                && getAppStartCountInCurrentVersion(context) >= STARTS_BEFORE_SHORTCUT;
    }

    /** Asks the launcher to put the app's icon, which starts the app's launcher activity, on the home screen. */
    public static void installShortcut(Context context) {
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        final Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        install.putExtra("duplicate", false);
        context.sendBroadcast(install);
        getPrefs(context).edit().putBoolean(KEY_INSTALLED, true).apply();
    }
}
