package com.amazon.mobile.ssnap.clientstore.bundlestore;

import android.net.Uri;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;

import java.io.File;

/**
 * Store of feature bundles, keyed by their url.
 */
public interface BundleStore {

    /**
     * @return task that resolves to the bundle file, from the cache or downloaded.
     */
    Task<FetchResponse<File>> getBundleAsync(final Uri bundleUrl);

    /**
     * Stores the given contents as the bundle at the uri.
     */
    void addEntry(final String fileContents, final Uri fileUri);

    /**
     * Drops what the store keeps in memory.
     */
    void reset();

    /**
     * Deletes every stored bundle.
     */
    void clean();

    /**
     * Keeps cached bundles from being evicted until {@link #unlockCache()}.
     */
    void lockCache();

    void unlockCache();
}
