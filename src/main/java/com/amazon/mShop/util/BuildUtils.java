package com.amazon.mShop.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amazon.mShop.android.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.applicationinformation.AppInfoNotFoundException;
import com.amazon.shopkit.service.applicationinformation.impl.AppInfoUtil;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Facts about the installed build of the app.
 */
public final class BuildUtils {

    private static final String TAG = BuildUtils.class.getSimpleName();
    static final String KIANG_APP_STATE_MARKER = "kiangAppStateMarker";

    private BuildUtils() {
    }

    /**
     * Holds the application information service for these helpers.
     */
    public enum ApplicationInformationStaticAccess {
        INSTANCE;

        @Inject
        ApplicationInformation applicationInformation;

        boolean isBeta() {
            return applicationInformation != null ? applicationInformation.isBeta()
                    : ShopKitProvider.getService(com.amazon.core.services.applicationinformation.ApplicationInformation.class)
                            .isBetaVersion();
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugUtil.Log.e(TAG, "Own package not found", e);
            return null;
        }
    }

    /**
     * The name of a beta build (its version), or null for any other build.
     */
    public static String getBetaName(Context context) {
        return ApplicationInformationStaticAccess.INSTANCE.isBeta() ? getVersionName(context) : null;
    }

    /**
     * True for a build that came installed with the device's system.
     */
    public static boolean isPreload(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * A number for what the push notification service was last told about the app: its version
     * and the device's language.
     */
    public static int getKiangAppStateMarker(Context context) {
        return (getVersionName(context) + "|" + Locale.getDefault()).hashCode();
    }

    /**
     * True when the app's state changed since the push notification service was last told.
     */
    public static boolean isKiangUpdateNeeded(Context context) {
        return Platform.Factory.getInstance().getDataStore().getInt(KIANG_APP_STATE_MARKER)
                != getKiangAppStateMarker(context);
    }

    public static void setKiangAppStateMarker(int marker) {
        Platform.Factory.getInstance().getDataStore().putInt(KIANG_APP_STATE_MARKER, marker);
    }

    /** The associates tag this build was made for (raw resource associates_tag), or null for none. */
    public static String getAssociatesTag(Context context) {
        final String tag = AttributionUtils.readStringFromRawResourceFile(context, R.raw.associates_tag);
        return tag == null || tag.trim().isEmpty() ? null : tag.trim();
    }

    /** The build's revision, or null when the app does not carry one. */
    public static String getRevisionNumber(Context context) {
        try {
            return AppInfoUtil.getBrazilRevisionNumber(context);
        } catch (AppInfoNotFoundException e) {
            DebugUtil.Log.w(TAG, "No build revision", e);
            return null;
        }
    }
}
