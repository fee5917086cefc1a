package com.amazon.mShop.mash;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <code>FifoCache</code> implements a basic first-in-first-out (FIFO)
 * cache based on <code>LinkedHashMap</code>. It is
 * a generic class that takes <code>K</code><code>V</code> as cache keys and values.
 */
public class FifoCache<K, V> extends LinkedHashMap<K, V> {
    private final int mMaxEntries;

    public FifoCache(final int maxEntries) {
        // Initial capacity is maxEntries / 0.75 rounded up (e.g. 100 gives 134), so filling up to
        // the limit needs no rehash.
        super((int)Math.ceil(maxEntries / 0.75f), 0.75f);
        mMaxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry eldest) {
        // Map keeps insertion order, so the eldest entry is the first inserted; checked after each
        // put, so size never stays above mMaxEntries.
        return size() > mMaxEntries;
    }
}
