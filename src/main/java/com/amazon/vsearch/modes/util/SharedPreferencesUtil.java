package com.amazon.vsearch.modes.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Keeps, per config file name, the time after which a downloaded config file is stale (see
 * {@link BaseDownloadUtil#getConfigFile()}). A file that was never downloaded is stale at once.
 */
public final class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "com.amazon.vsearch.config_file_expiry";

    /**
     * How long a downloaded config file stays fresh.
     */
    private static final long CONFIG_FILE_TIMEOUT_MS = 24L * 60L * 60L * 1000L;

    private static SharedPreferencesUtil sInstance;

    private SharedPreferencesUtil() {
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil();
        }
        return sInstance;
    }

    /**
     * @return the time in milliseconds after which the config file must be downloaded again, 0
     * when it was never downloaded
     */
    public long getConfigFileExpiry(final String configFileName) {
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        return getPreferences(context).getLong(configFileName, 0L);
    }

    /**
     * Records a fresh download of the config file: it expires one timeout from now.
     */
    public void setConfigFileTimeout(final Context context, final String configFileName) {
        getPreferences(context).edit()
                .putLong(configFileName, System.currentTimeMillis() + CONFIG_FILE_TIMEOUT_MS)
                .apply();
    }

    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
