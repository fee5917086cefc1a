package com.amazon.mobile.ssnap.clientstore.filestore;

import android.net.Uri;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.internal.FileSignature;

import java.io.File;

import javax.annotation.Nullable;

/**
 * Contract for fetching, caching and versioning files keyed by Uri. Results arrive as Tasks
 * wrapping a FetchResponse that records whether the file came from the cache, the assets or the
 * network.
 */
public interface FileStore {

    /**
     * DISK reads only the cache. REMOTE only downloads. DISK_REMOTE answers from the cache and
     * also downloads. STATIC downloads only when the cache and the assets both miss.
     */
    public static enum CachePolicy {
        DISK,
        DISK_REMOTE,
        REMOTE,
        STATIC
    }

    Task<FetchResponse<File>> getFileAsync(final CachePolicy cachePolicy,
            final Uri fileLocation);

    Task<FetchResponse<File>> getCachedFile(final Uri fileLocation);

    FileVersion getCachedVersion(final Uri fileLocation);

    Task<FetchResponse<File>> storeFile(final Uri fileLocation,
            final String fileContents,
            final FileVersion cachedVersionInfo,
            @Nullable final FileSignature expectedFileSignature);

    /**
     * lockCache and unlockCache bracket bulk changes; unlocking also trims the cache back to its
     * size limit.
     */
    void lockCache();
    void unlockCache();
    void reset();
    void clean();

    /**
     * Adds a entry to the cache. This is a synchronous operation.
     *
     * @param file
     *            the contents
     * @param fileLocation
     *            the file location unique identifier
     */
    void addEntry(final String file, final Uri fileLocation);

    /**
     * Removes an entry from the cache.
     *
     * @param fileLocation
     *            the location (unique identifier) of the cache entry
     */
    void removeEntry(final Uri fileLocation);
}
