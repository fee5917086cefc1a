package com.amazon.identity.auth.device.datastore;

import android.content.Context;

import com.amazon.identity.auth.device.dataobject.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) cache of validated app records. The sign-in
 * service that validates API keys is not rebuilt, so no record is ever added: every lookup finds
 * nothing, and an authorization request ends in "Invalid API Key".
 */
public class AppInfoDataSource {
    private static AppInfoDataSource sInstance;

    private final List<AppInfo> mRows = new ArrayList<AppInfo>();

    public static synchronized AppInfoDataSource getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AppInfoDataSource();
        }
        return sInstance;
    }

    public AppInfo findByPackageName(final String packageName) {
        for (final AppInfo row : mRows) {
            if (row.getPackageName().equals(packageName)) {
                return row;
            }
        }
        return null;
    }

    public AppInfo findByAppVariantId(final String appVariantId) {
        for (final AppInfo row : mRows) {
            if (row.getAppVariantId().equals(appVariantId)) {
                return row;
            }
        }
        return null;
    }

    public List<AppInfo> findByAppFamilyId(final String appFamilyId) {
        final List<AppInfo> result = new ArrayList<AppInfo>();
        for (final AppInfo row : mRows) {
            if (row.getAppFamilyId().equals(appFamilyId)) {
                result.add(row);
            }
        }
        return result;
    }
}
