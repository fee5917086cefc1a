/*
 * Keeps one process-wide handle to the private SharedPreferences file named
 * LocalizationPreferences, created on the first call to getInstance.
 */
package com.amazon.internationalization.service.localization.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of localization preferences.
 */
public final class LocalizationDataStore {
    static final String PREFERENCES_FILE_NAME = "LocalizationPreferences";

    private static LocalizationDataStore sInstance;

    private final SharedPreferences mPreferences;

    private LocalizationDataStore(final Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized LocalizationDataStore getInstance(final Context context) {
        if (sInstance == null) {
            // Prefers the application context so that the singleton does not hold on to an
            // activity. The context passed on later calls is ignored.
            sInstance = new LocalizationDataStore(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public SharedPreferences preferences() {
        return mPreferences;
    }
}
