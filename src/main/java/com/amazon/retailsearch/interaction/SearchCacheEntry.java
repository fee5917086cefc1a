/*
 * Cache slot holding a search loader under an int key. It is tagged with the prefetch source that
 * created it, or null when the entry did not come from prefetching.
 */
package com.amazon.retailsearch.interaction;

import com.amazon.retailsearch.data.search.SearchLoader;

public class SearchCacheEntry {
    private int key;
    private SearchLoader searchLoader;
    private PrefetchingSource prefetchingSource;
    private final long time;
    private final long TTL;

    public SearchCacheEntry(int key, SearchLoader searchLoader, PrefetchingSource source, long timeToLive) {
        this.key = key;
        this.searchLoader = searchLoader;
        this.prefetchingSource = source;
        // Uses the monotonic nanoTime clock, so the timeToLive given to the constructor must be in
        // nanoseconds.
        this.time = System.nanoTime();
        this.TTL = timeToLive;
    }

    public int getKey() {
        return key;
    }

    public SearchLoader getSearchLoader() {
        return searchLoader;
    }

    public boolean isPrefetching() {
        return prefetchingSource != null;
    }

    public PrefetchingSource getPrefetchingSource() {
        return prefetchingSource;
    }

    public boolean isExpired() {
        // With a TTL of 5_000_000_000, the entry expires once more than 5 seconds have passed
        // since construction. Comparing the difference of the two nanoTime values stays correct
        // even if the raw values wrap around.
        return System.nanoTime() - time > TTL;
    }
}
