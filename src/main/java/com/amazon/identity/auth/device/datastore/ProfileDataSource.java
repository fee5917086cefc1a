package com.amazon.identity.auth.device.datastore;

import android.content.Context;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) cache of customer profiles. The profile
 * service is not rebuilt and nothing stores a profile, so the cache is always empty.
 */
public class ProfileDataSource {
    private static ProfileDataSource sInstance;

    public static synchronized ProfileDataSource getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new ProfileDataSource();
        }
        return sInstance;
    }

    public void deleteAllRows() {
    }
}
