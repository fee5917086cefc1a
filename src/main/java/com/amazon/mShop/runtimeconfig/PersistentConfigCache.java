/*
 * Stores one configuration string per namespace in an app-private SharedPreferences file keyed by
 * the namespace, so a value written in one run can be read back in a later one.
 */
package com.amazon.mShop.runtimeconfig;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The last fetched configuration of each namespace, kept across starts of the app.
 */
@Singleton
public class PersistentConfigCache {

    static final String PREFERENCES_NAME = "RuntimeConfigCache";

    private final SharedPreferences preferences;

    @Inject
    public PersistentConfigCache(final Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String get(final String namespace) {
        return preferences.getString(namespace, null);
    }

    public void put(final String namespace, final String config) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get straight after a put sees the new value.
        preferences.edit().putString(namespace, config).apply();
    }
}
