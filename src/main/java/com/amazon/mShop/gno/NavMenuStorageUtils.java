package com.amazon.mShop.gno;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import com.amazon.mShop.platform.Platform;
import com.amazon.shopkit.service.localization.Localization;

public class NavMenuStorageUtils {

    /**
     * Captured at class load, so Platform must be initialized before this class is first used.
     */
    private static final Context sAppContext = (Context) Platform.Factory.getInstance().getApplicationContext();

    public static void savePref(String key, long value) {
        // apply() writes to disk asynchronously, but readPref sees the new value at once.
        getPrefs().edit().putLong(key, value).apply();
    }

    public static long readPref(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void savePref(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Long and String values share one private "NAV_PREFS" file. Reading a key as the wrong type
     * throws ClassCastException.
     */
    public static SharedPreferences getPrefs() {
        return sAppContext.getSharedPreferences("NAV_PREFS", Context.MODE_PRIVATE);
    }

    public static String readPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void deletePref(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * @return the file in the app's cache directory where the named JSON is cached (it may not
     *     exist yet).
     */
    public static File getCachedFile(String name) {
        return new File(sAppContext.getCacheDir(), name);
    }

    /**
     * @return the name qualified by the current marketplace and locale, e.g. "nav_menu" gives
     *     "nav_menu_ATVPDKIKX0DER_en_US", so that each marketplace and language keeps its own data.
     */
    public static String getLocalizedName(String name, Localization localization) {
        return name + "_" + localization.getCurrentMarketplace().getObfuscatedId()
                + "_" + localization.getCurrentApplicationLocale();
    }
}
