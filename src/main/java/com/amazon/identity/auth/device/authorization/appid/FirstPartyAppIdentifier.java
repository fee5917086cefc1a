/*
 * Resolves first-party app metadata (family ID, variant ID, package names, allowed scopes, granted
 * permissions) from the AppInfoDataSource store, using Syncer to refresh that store from the
 * device. Lookups by package name go through getAppInfo, which syncs that one app before every
 * read. Lookups by family or variant read the store first and resync only when no record exists or
 * Syncer.syncAppWithDevice returns true, then read again. Null or empty input yields null rather
 * than an exception.
 */
package com.amazon.identity.auth.device.authorization.appid;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.device.appid.AbstractAppIdentifier;
import com.amazon.identity.auth.device.authorization.appsync.Syncer;
import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.datastore.AppInfoDataSource;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.util.List;

public class FirstPartyAppIdentifier extends AbstractAppIdentifier {

    /**
     * Null is rejected here; an empty name still reaches getAppInfo, which also returns null for
     * it.
     */
    @Override
    public String getAppFamilyId(final String packageName, final Context context) {
        MAPLog.pii(LOG_TAG, "getAppFamilyId : packageName=", packageName);

        if (packageName == null) {
            MAPLog.w(LOG_TAG, "packageName can't be null!");
            return null;
        }

        final AppInfo appInfo = getAppInfo(packageName, context);
        return appInfo != null ? appInfo.getAppFamilyId() : null;
    }

    @Override
    public String getPackageName(final String appFamilyId, final Context context) {
        MAPLog.pii(LOG_TAG, "getPackageName : appFamilyId=", appFamilyId);

        if (TextUtils.isEmpty(appFamilyId)) {
            MAPLog.w(LOG_TAG, "appVariantId can't be null!");
            return null;
        }

        // Takes the first stored record of the family, if any, without syncing first.
        final AppInfo appInfo = getAppInfoFromCacheByAppFamilyId(appFamilyId, context);

        // A missing record, or a true result from syncing that record's package, triggers a sync
        // of the whole family and a second read; otherwise the cached package name is returned as
        // is.
        if (appInfo == null || Syncer.syncAppWithDevice(appInfo.getPackageName(), context)) {

            Syncer.syncWithDeviceByFamilyId(appFamilyId, context);

            final AppInfo updatedAppInfo = getAppInfoFromCacheByAppFamilyId(appFamilyId, context);
            return updatedAppInfo != null ? updatedAppInfo.getPackageName() : null;
        } else {
            return appInfo.getPackageName();
        }
    }

    @Override
    public String getPackageNameByVariant(final String appVariantId, final Context context) {
        MAPLog.pii(LOG_TAG, "getPackageNameByVariant : appVariantId=", appVariantId);

        if (TextUtils.isEmpty(appVariantId)) {
            MAPLog.w(LOG_TAG, "appVariantId can't be null!");
            return null;
        }

        AppInfo appInfo = AppInfoDataSource.getInstance(context).findByAppVariantId(appVariantId);

        // Same read, conditional resync and reread as getPackageName, keyed by variant ID through
        // the store's variant lookup.
        if (appInfo == null || Syncer.syncAppWithDevice(appInfo.getPackageName(), context)) {
            Syncer.syncWithDeviceByVariantId(appVariantId, context);

            appInfo = AppInfoDataSource.getInstance(context).findByAppVariantId(appVariantId);
            return appInfo != null ? appInfo.getPackageName() : null;
        } else {
            return appInfo.getPackageName();
        }
    }

    /**
     * Syncs this one package with the device on every call, then reads its record; so
     * getAppFamilyId, getAppVariantId, getAllowedScopes and getAppPermissions each sync before
     * answering.
     */
    @Override
    public AppInfo getAppInfo(final String packageName, final Context context) {
        MAPLog.pii(LOG_TAG, "syncAppInfo : packageName=", packageName);

        if (TextUtils.isEmpty(packageName)) {
            MAPLog.w(LOG_TAG, "packageName can't be null!");
            return null;
        }

        // sync for single app.
        Syncer.syncAppWithDevice(packageName, context);

        MAPLog.pii(LOG_TAG, "getAppInfoFromCacheByPackageName : packageName=", packageName);

        if (TextUtils.isEmpty(packageName)) {
            MAPLog.w(LOG_TAG, "packageName can't be null!");
            return null;
        }

        // Callers in this class treat a null result as no record and return null themselves.
        return AppInfoDataSource.getInstance(context).findByPackageName(packageName);
    }

    @Override
    public String getAppVariantId(final String packageName, final Context context) {
        MAPLog.pii(LOG_TAG, "getAppVariantId : packageName=", packageName);

        if (packageName == null) {
            MAPLog.w(LOG_TAG, "packageName can't be null!");
            return null;
        }

        final AppInfo appInfo = getAppInfo(packageName, context);
        return appInfo != null ? appInfo.getAppVariantId() : null;
    }

    @Override
    public String[] getAllowedScopes(final String packageName, final Context context) {
        MAPLog.pii(LOG_TAG, "getAllowedScopes : packageName=", packageName);

        if (packageName == null) {
            MAPLog.w(LOG_TAG, "packageName can't be null!");
            return null;
        }

        final AppInfo appInfo = getAppInfo(packageName, context);
        return appInfo != null ? appInfo.getAllowedScopes() : null;
    }

    @Override
    public String[] getAppPermissions(final String packageName, final Context context) {
        MAPLog.pii(LOG_TAG, "getAppPermissions : packageName=", packageName);

        // Same null check, sync and read as getAppFamilyId, returning the granted permissions
        // array instead.
        if (packageName == null) {
            MAPLog.w(LOG_TAG, "packageName can't be null!");
            return null;
        }

        final AppInfo appInfo = getAppInfo(packageName, context);
        return appInfo != null ? appInfo.getGrantedPermissions() : null;
    }

    /**
     * Returns the first record the store lists for the family, or null when it lists none; the
     * store is read without syncing.
     */
    private AppInfo getAppInfoFromCacheByAppFamilyId(final String appFamilyId, final Context context) {
        MAPLog.pii(LOG_TAG, "getAppInfoFromCacheByAppVariantId : appFamilyId=", appFamilyId);

        if (TextUtils.isEmpty(appFamilyId)) {
            MAPLog.w(LOG_TAG, "appFamilyId can't be null!");
            return null;
        }

        List<AppInfo> appInfoList = AppInfoDataSource.getInstance(context).findByAppFamilyId(appFamilyId);
        if (appInfoList.size() > 0) {
            return appInfoList.get(0);
        } else {
            return null;
        }
    }

    @Override
    public String[] getPackageNames(final String appFamilyId, final Context context) {
        MAPLog.pii(LOG_TAG, "getPackageName : appFamilyId=", appFamilyId);

        if (TextUtils.isEmpty(appFamilyId)) {
            MAPLog.w(LOG_TAG, "appFamilyId can't be null!");
            return null;
        }

        // Unlike the single-name lookups, this always syncs the family before reading.
        Syncer.syncWithDeviceByFamilyId(appFamilyId, context);

        List<AppInfo> appInfoList = AppInfoDataSource.getInstance(context).findByAppFamilyId(appFamilyId);
        // An empty match gives null rather than a zero-length array.
        if (appInfoList.isEmpty()) {
            return null;
        }

        // Copies names in list order; for example, two records for the family yield a two-element
        // array with the first record's package name at index 0.
        String[] packageNames = new String[appInfoList.size()];
        int index = 0;
        for (AppInfo appInfo : appInfoList) {
            packageNames[index] = appInfo.getPackageName();
            index++;
        }

        return packageNames;
    }

    private static final String LOG_TAG = FirstPartyAppIdentifier.class.getName();
}
