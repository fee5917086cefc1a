/*
 * Answers environment questions from the settings storage, per feature, with two fallbacks. The
 * app version comes from the package manager when storage has none, and the bucket comes from
 * Utils.getBucket when storage has none for the feature. The domain and context are fixed at
 * construction, and the SDK version is a constant.
 */
package com.amazon.bundle.store.internal.feature;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.StoreEnvironment;
import com.amazon.bundle.store.internal.utils.Utils;

/**
 * The environment as the settings storage keeps it; the app version falls back to the package's
 * version name.
 */
public final class PersistentEnvironment implements StoreEnvironment {

    /**
     * Package-private constant that getSDKVersion returns.
     */
    static final String SDK_VERSION = "1.0.0";

    private final Context context;
    private final String domain;
    private final SettingsStorage settings;

    public PersistentEnvironment(Context context, String domain, SettingsStorage settings) {
        this.context = context;
        this.domain = domain;
        this.settings = settings;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getAppVersion() {
        final String appVersion = settings.getAppVersion();
        if (appVersion != null) {
            return appVersion;
        }
        // Looked up from the installed package on every call, since nothing here caches it.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown version is returned as null rather than thrown.
            return null;
        }
    }

    @Override
    public boolean isFirstRequest(String featureId) {
        return settings.isFirstRequest(featureId);
    }

    @Override
    public String getCurrentBundleId(String featureId) {
        return settings.getCurrentBundleId(featureId);
    }

    @Override
    public int getBundleVersionCode(String featureId) {
        return settings.getBundleVersionCode(featureId);
    }

    @Override
    public String getBucket(String featureId) {
        final String bucket = settings.getBucket(featureId);
        // Null means no bucket is stored for this feature; the fallback is computed again on every
        // call.
        return bucket == null ? Utils.getBucket() : bucket;
    }
}
