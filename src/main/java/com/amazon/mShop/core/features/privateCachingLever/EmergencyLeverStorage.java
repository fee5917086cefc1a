package com.amazon.mShop.core.features.privateCachingLever;

import android.content.Context;
import android.content.SharedPreferences;

import javax.annotation.Nonnull;

/**
 * Storage layer to store clear cache invocation details
 */
public class EmergencyLeverStorage {

    private final SharedPreferences sharedPref;
    /**
     * Keys look like "com.amazon.mShop.core.features.privateCachingLever.WEB", one per cache bust
     * type.
     */
    private static final String FLAG_KEY_PREFIX = EmergencyLeverStorage.class.getPackage().getName();

    public EmergencyLeverStorage(@Nonnull Context context) {
        sharedPref = context.getSharedPreferences("MShopFastEmergencyLever", Context.MODE_PRIVATE);
    }

    public void setClearCacheEventTime(@Nonnull CacheBustType cacheBustType, @Nonnull long timestamp) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after sees the new time.
        sharedPref.edit().putLong(getKeyString(cacheBustType), timestamp).apply();;
    }

    /**
     * return the clear cache invocation details for cache bust type
     * default is 0 ie its not cleared ever
     */
    @Nonnull
    public long getClearCacheEventTime(@Nonnull CacheBustType cacheBustType) {
        // With the 0 default, elapsed time is huge, so the first lever cookie always clears.
        return sharedPref.getLong(getKeyString(cacheBustType), 0l);
    }

    private String getKeyString(CacheBustType cacheBustType) {
        return String.format("%s.%s", FLAG_KEY_PREFIX, cacheBustType.name());
    }
}
