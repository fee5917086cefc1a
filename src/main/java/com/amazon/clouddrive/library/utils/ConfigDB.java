package com.amazon.clouddrive.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Configuration values of the library, kept in the app's private preferences.
 */
public class ConfigDB {
    private static final String CONFIG_PREFS = "CDUploadLibConfig";

    private final SharedPreferences mPreferences;

    public ConfigDB(final Context context) {
        mPreferences = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
    }
}
