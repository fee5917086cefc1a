/*
 * Keeps the bundle store settings in one private SharedPreferences file. Per-feature values use
 * keys made of the feature id, a dot and the setting name; app-wide values use plain keys. Every
 * write goes through apply, which updates the in-memory preferences at once and writes to disk
 * later without reporting failure. Getters return fixed defaults when a key is absent.
 */
package com.amazon.bundle.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amazon.bundle.store.constants.LoadBundleFrequency;
import com.amazon.bundle.store.constants.UpdateFrequency;

/**
 * {@link SettingsStorage} in the app's private shared preferences.
 */
public final class SharedPreferencesSettingsStorage implements SettingsStorage {

    /**
     * Package-visible, so other classes in this package can open the same file by this name.
     */
    static final String PREFERENCES_NAME = "com.amazon.bundle.store.settings";
    private static final String DEFAULT_BUNDLE_ID = "DefaultBundle";

    private final SharedPreferences preferences;

    public SharedPreferencesSettingsStorage(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getAppVersion() {
        return preferences.getString("appVersion", null);
    }

    @Override
    public void setAppVersion(String appVersion) {
        preferences.edit().putString("appVersion", appVersion).apply();
    }

    @Override
    public String getCurrentBundleId(String featureId) {
        // A feature never stored reads as "DefaultBundle" with version code -1 and first request
        // true, so a fresh install needs no setup writes.
        return preferences.getString(key(featureId, "bundleId"), DEFAULT_BUNDLE_ID);
    }

    @Override
    public void setCurrentBundleId(String featureId, String bundleId) {
        preferences.edit().putString(key(featureId, "bundleId"), bundleId).apply();
    }

    @Override
    public int getBundleVersionCode(String featureId) {
        return preferences.getInt(key(featureId, "bundleVersionCode"), -1);
    }

    @Override
    public void setBundleVersionCode(String featureId, int versionCode) {
        preferences.edit().putInt(key(featureId, "bundleVersionCode"), versionCode).apply();
    }

    @Override
    public String getBucket(String featureId) {
        return preferences.getString(key(featureId, "bucket"), null);
    }

    @Override
    public void setBucket(String featureId, String bucket) {
        preferences.edit().putString(key(featureId, "bucket"), bucket).apply();
    }

    @Override
    public boolean isFirstRequest(String featureId) {
        // Defaults to true, so a feature counts as not yet requested until
        // setFirstRequest(featureId, false) is stored.
        return preferences.getBoolean(key(featureId, "firstRequest"), true);
    }

    @Override
    public void setFirstRequest(String featureId, boolean firstRequest) {
        preferences.edit().putBoolean(key(featureId, "firstRequest"), firstRequest).apply();
    }

    @Override
    public String getSegmentId() {
        return preferences.getString("dynamicSegmentId", null);
    }

    @Override
    public void setDynamicSegmentId(String segmentId) {
        // TextUtils.isEmpty is true for both null and "", so either one removes the key, and
        // getSegmentId then returns null.
        if (TextUtils.isEmpty(segmentId)) {
            preferences.edit().remove("dynamicSegmentId").apply();
        } else {
            preferences.edit().putString("dynamicSegmentId", segmentId).apply();
        }
    }

    @Override
    public void setUpdateFrequency(UpdateFrequency frequency) {
        // Frequencies are stored as their int values, not names. UpdateFrequency.getFrequency maps
        // an int back and returns null for one that names no frequency.
        preferences.edit().putInt("updateFrequency", frequency.getValue()).apply();
    }

    @Override
    public void setLoadBundleFrequency(LoadBundleFrequency frequency) {
        preferences.edit().putInt("loadBundleFrequency", frequency.getValue()).apply();
    }

    private static String key(String featureId, String name) {
        // For example, feature "home" and name "bucket" give "home.bucket".
        return featureId + "." + name;
    }
}
