package com.amazon.mShop.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.shopkit.service.localization.Localization;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * {@link DataStore} kept in the "DataStore" shared preferences. A key that is kept per marketplace
 * is stored as {@code key + "_" + obfuscated marketplace id}; keys written by older versions with a
 * locale suffix are moved to that form once (data store version 2).
 */
public class AndroidDataStore implements DataStore {

    private static final String TAG = AndroidDataStore.class.getSimpleName();

    static final String PREFERENCES_NAME = "DataStore";
    static final String VERSION_KEY = "__DATA_STORE_VERSION";
    static final int VERSION_MARKETPLACE = 2;
    static final String APP_START_COUNT_KEY = "appStartCountForAllLocales";

    private static AndroidDataStore sInstance;

    @Inject
    Localization mLocalization;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    AndroidDataStore(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AndroidDataStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AndroidDataStore(context);
        }
        return sInstance;
    }

    /**
     * Reads a key that is shared by all marketplaces, without the store being set up.
     */
    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Whether a key is kept apart for each marketplace. The store's own version key and the app start count are shared.
     */
    static boolean shouldWrapTagWithMarketplace(String key) {
        return key != null && !VERSION_KEY.equals(key) && !APP_START_COUNT_KEY.equals(key);
    }

    /**
     * Moves the values that older versions stored under locale suffixes to marketplace suffixes.
     * Needs the Localization service; until it is there, nothing is moved.
     */
    synchronized void migrateIfNeeded() {
        if (mPreferences.getInt(VERSION_KEY, 0) >= VERSION_MARKETPLACE) {
            return;
        }
        Localization localization = getLocalization();
        if (localization == null) {
            return;
        }
        new AndroidDataStoreMigrationLocaleToMarketplaceHelper(localization, mContext).migrateData(mPreferences);
        mPreferences.edit().putInt(VERSION_KEY, VERSION_MARKETPLACE).apply();
    }

    private Localization getLocalization() {
        if (mLocalization == null) {
            mLocalization = ShopKitProvider.getServiceOrNull(Localization.class);
        }
        return mLocalization;
    }

    private Marketplace currentMarketplace() {
        Localization localization = getLocalization();
        return localization == null ? null : localization.getCurrentMarketplace();
    }

    private String wrap(String key, Marketplace marketplace) {
        if (!shouldWrapTagWithMarketplace(key) || marketplace == null) {
            return key;
        }
        return key + "_" + marketplace.getObfuscatedId();
    }

    private String wrap(String key) {
        migrateIfNeeded();
        return wrap(key, currentMarketplace());
    }

    private static String wrapWithLocale(String key, String locale) {
        return locale == null ? key : key + "_" + locale;
    }

    @Override
    public String getString(String key) {
        return mPreferences.getString(wrap(key), null);
    }

    @Override
    public String getString(String key, String locale) {
        return mPreferences.getString(wrapWithLocale(key, locale), null);
    }

    @Override
    public String getString(String key, Marketplace marketplace) {
        migrateIfNeeded();
        return mPreferences.getString(wrap(key, marketplace), null);
    }

    @Override
    public void putString(String key, String value) {
        mPreferences.edit().putString(wrap(key), value).apply();
    }

    @Override
    public void putString(String key, String value, String locale) {
        mPreferences.edit().putString(wrapWithLocale(key, locale), value).apply();
    }

    @Override
    public void putString(String key, String value, Marketplace marketplace) {
        migrateIfNeeded();
        mPreferences.edit().putString(wrap(key, marketplace), value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false, true);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue, boolean perMarketplace) {
        return mPreferences.getBoolean(perMarketplace ? wrap(key) : key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, true);
    }

    @Override
    public void putBoolean(String key, boolean value, boolean perMarketplace) {
        mPreferences.edit().putBoolean(perMarketplace ? wrap(key) : key, value).apply();
    }

    @Override
    public int getInt(String key) {
        return mPreferences.getInt(wrap(key), 0);
    }

    @Override
    public void putInt(String key, int value) {
        mPreferences.edit().putInt(wrap(key), value).apply();
    }

    @Override
    public long getLong(String key) {
        return mPreferences.getLong(wrap(key), 0L);
    }

    @Override
    public void putLong(String key, long value) {
        mPreferences.edit().putLong(wrap(key), value).apply();
    }

    @Override
    public void remove(String key) {
        mPreferences.edit().remove(wrap(key)).apply();
    }

    @Override
    public void remove(String key, Marketplace marketplace) {
        migrateIfNeeded();
        mPreferences.edit().remove(wrap(key, marketplace)).apply();
    }

    /**
     * The number of app starts, kept once for all marketplaces.
     */
    int getAppStartCount() {
        return mPreferences.getInt(APP_START_COUNT_KEY, 0);
    }

    synchronized void incrementAppStartCount() {
        mPreferences.edit().putInt(APP_START_COUNT_KEY, getAppStartCount() + 1).apply();
    }

    /**
     * Removes every value kept for the given locale (the keys that {@link #putString(String, String, String)}
     * wrote with that locale), as when the customer leaves that locale's session.
     */
    public void removeSessionData(String locale) {
        String suffix = "_" + locale;
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String key : new HashSet<String>(mPreferences.getAll().keySet())) {
            if (key.endsWith(suffix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Removes the key, and every key that starts with it, for all marketplaces and locales.
     */
    public void removeInAllLocales(String keyPrefix) {
        Set<String> keys = new HashSet<String>(mPreferences.getAll().keySet());
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String key : keys) {
            if (key.startsWith(keyPrefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
        DebugUtil.Log.d(TAG, "Removed keys starting with " + keyPrefix);
    }
}
