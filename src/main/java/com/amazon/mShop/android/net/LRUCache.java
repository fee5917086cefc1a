package com.amazon.mShop.android.net;

import android.util.LruCache;

/**
 * The app's in-memory cache of fetched data (such as web manifests), keyed by url. It holds up to
 * a fixed number of bytes; the least recently used entries go first.
 */
public final class LRUCache {
    private static final int MAX_BYTES = 4 * 1024 * 1024;

    private static final LruCache<String, Object> CACHE = new LruCache<String, Object>(MAX_BYTES) {
        @Override
        protected int sizeOf(String key, Object value) {
            return value instanceof byte[] ? Math.max(((byte[]) value).length, 1) : 1;
        }
    };

    private LRUCache() {
    }

    /** The cached value of the key, or null when there is none of that type. */
    public static <T> T getValue(String key, Class<T> type) {
        Object value = CACHE.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static void putValue(String key, Object value) {
        if (key != null && value != null) {
            CACHE.put(key, value);
        }
    }

    /** Drops everything, e.g. when the locale changes and the cached data no longer applies. */
    public static void clearCache() {
        CACHE.evictAll();
    }

    /** Frees the memory when the system runs low. */
    public static void onLowMemory() {
        CACHE.evictAll();
    }
}
