/*
 * Reads and writes int values in one private shared-preferences file of the library.
 */
package com.amazon.android.address.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The address library's own shared preferences (counters of the metric loggers).
 */
public final class AddressPreferences {

    private static final String PREFERENCES_NAME = "AndroidAddressLibPreferences";

    private AddressPreferences() {
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a getInt right after already sees the new
        // value.
        preferences(context).edit().putInt(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        // The application context makes every caller's context reach the same file.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
