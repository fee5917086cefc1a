package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import bolts.Task;

import java.io.File;

/**
 * The SSNAP bundle store.
 * The SSNAP bundle store keeps a cache of feature bundles on disk.
 */
public interface BundleStore {

    /**
     * Gets a bundle asynchronously from the bundle store.
     *
     * @param bundleUrl the unique URI of the bundle that should be returned.
     * @return the task that represents the promise of the requested bundle file.
     */
    Task<FetchResponse<File>> getBundleAsync(final Uri bundleUrl);

    /**
     * Adds a remotely-fetched bundle to the bundle store's caches.
     *
     * @param fileContents the string contents of the file to cache
     * @param fileUri the unique URI of the file to cache
     */
    void addEntry(final String fileContents, final Uri fileUri);

    /**
     * Deletes the bundle store's contents from disk.
     */
    void reset();

    /**
     * Cleans the bundle store of any invalid, duplicate, and old entries
     */
    void clean();

    /**
     * Locks the bundle store cache so that additional bundles cannot be added to the cache.
     */
    void lockCache();

    /**
     * Unlocks the bundle store cache.
     */
    void unlockCache();
}
