package com.amazon.mShop.about;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.mShop.android.lib.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's version and build, as the about screen and the menu show them. Read from the package
 * and the app's resources, so they can be read before the app's services are up.
 */
public final class AppInfoUtil {

    static final String BUILD_REVISION_RESOURCE = "build_revision";

    private AppInfoUtil() {
    }

    /**
     * The package's version name, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The revision the app was built from (raw resource build_revision, lines trimmed and joined),
     * or "" when there is none.
     */
    public static String getBrazilRevisionNumber(Context context) {
        int id = context.getResources().getIdentifier(BUILD_REVISION_RESOURCE, "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        StringBuilder revision = new StringBuilder();
        try (InputStream stream = context.getResources().openRawResource(id);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                revision.append(line.trim());
            }
        } catch (IOException e) {
            return "";
        }
        return revision.toString();
    }

    /**
     * E.g. "Version 18.2.0".
     */
    public static String getVersionInfo(Context context) {
        return context.getString(R.string.app_info_version, getVersionName(context));
    }

    /**
     * E.g. "Build 1234567".
     */
    public static String getBuildInfo(Context context) {
        return context.getString(R.string.app_info_build, getBrazilRevisionNumber(context));
    }
}
