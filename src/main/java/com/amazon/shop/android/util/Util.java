/*
 * Static helpers: a null-or-empty string check, device checks based on the manufacturer and on the
 * AppProxy.refPrefix value, and a classification of how an Intent resolves among installed
 * activities, which PolicyManagerWrapper.authenticateAccess uses to decide whether to launch its
 * PIN screen.
 */
package com.amazon.shop.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.amazon.shop.android.apps.AppProxy;

import java.util.List;

public final class Util {

    public enum IntentResolution {
        DOES_NOT_RESOLVE, RESOLVE_NON_SYSTEM, RESOLVE_OK;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isKindle() {
        // Exact, case-sensitive match on the manufacturer string.
        return Build.MANUFACTURER.equals("Amazon");
    }

    public static boolean isGen6() {
        String devPrefix = AppProxy.refPrefix.getValue();
        // Calling equals on the literals means a null prefix gives false.
        return "kt6_".equals(devPrefix) || "ks_".equals(devPrefix) || "ka_".equals(devPrefix);
    }

    public static IntentResolution getResolution(Context context, Intent intent) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : infos) {
            int flags = info.activityInfo.applicationInfo.flags;
            // A single non-system app among the matches is enough, even if system apps also match.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return IntentResolution.RESOLVE_NON_SYSTEM;
            }
        }

        // Two matching system activities give RESOLVE_OK, and an empty list gives
        // DOES_NOT_RESOLVE.
        return infos.size() > 0 ? IntentResolution.RESOLVE_OK : IntentResolution.DOES_NOT_RESOLVE;
    }
}
