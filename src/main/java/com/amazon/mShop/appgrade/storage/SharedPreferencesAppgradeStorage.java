/*
 * Persists appgrade state in one private SharedPreferences file named "AppgradeSharedPrefs":
 * per-campaign last-dismissed timestamps keyed by campaign id, and a single next-engine-call time.
 * The preferences are fetched from the context on each call. Writes use apply, which updates the
 * in-memory copy at once and writes to disk in the background.
 */
package com.amazon.mShop.appgrade.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.mShop.appgrade.storage.cache.CacheStorage;

public class SharedPreferencesAppgradeStorage implements AppgradeStorage, CacheStorage {
    private Context context;

    public SharedPreferencesAppgradeStorage(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPrefs() {
        return context.getSharedPreferences("AppgradeSharedPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public void setLastDismissedTime(String campaignId, long timestamp) {
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putLong(campaignId, timestamp);
        editor.apply();
    }

    @Override
    public long getLastDismissedTimeOrDefault(String campaignId, long defaultValue) {
        return getSharedPrefs().getLong(campaignId, defaultValue);
    }

    @Override
    public void setNextEngineCallTime(long timestamp) {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPrefs().edit();
        sharedPreferencesEditor.putLong("nextEngineCallTime", timestamp);
        sharedPreferencesEditor.apply();
    }

    @Override
    public long getNextEngineCallTime() {
        // Returns 0 when nothing has been stored; compared against the current time, 0 is always
        // in the past.
        return getSharedPrefs().getLong("nextEngineCallTime", 0);
    }
}
