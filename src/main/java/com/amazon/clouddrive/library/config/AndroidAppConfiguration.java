package com.amazon.clouddrive.library.config;

import android.content.Context;

import com.amazon.clouddrive.device.config.Configuration;

/**
 * Puts the hosting app's values into the shared configuration: its package is the code name that
 * requests name themselves by.
 */
public final class AndroidAppConfiguration {

    private AndroidAppConfiguration() {
    }

    public static void initialize(final Context context) {
        Configuration.getInstance().putString("codeName", context.getPackageName());
    }
}
