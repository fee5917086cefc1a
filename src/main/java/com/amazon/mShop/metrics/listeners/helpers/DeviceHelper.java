package com.amazon.mShop.metrics.listeners.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers reading the device and the app's install through the platform APIs; each call
 * queries the system afresh and nothing is cached.
 */
public final class DeviceHelper {

    private DeviceHelper() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return the build type, e.g. "user" or "userdebug"
     */
    public static String getDeviceBuildType() {
        return Build.TYPE;
    }

    /**
     * @return the SHA-256 digest (Base64) of the app's first signing certificate, or "" when it
     *         can't be read (logged under the tag)
     */
    @SuppressWarnings("deprecation")
    public static String getAppSignature(final Context context, final String tag) {
        try {
            final Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e(tag, "Could not read the app's signature", e);
            return "";
        }
    }

    /**
     * @return whether the app came with the device's system image
     */
    public static boolean isAppInstalledInRom(final Context context, final String tag) {
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "Could not read the app's install", e);
            return false;
        }
    }

    /**
     * @return whether the build is signed with test keys or an su binary is on the system paths
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (final String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
