package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import bolts.Task;

import java.io.File;

import javax.annotation.Nullable;

/**
 * Interface defining methods for storage and retrieval of file objects.
 */
public interface FileStore {

    /**
     * Policy to specify cache access behavior.
     */
    enum CachePolicy {
        /**
         * The file will be read/write from the file system.
         * If the file is not available on the file system, the fetch will fail.
         */
        DISK,
        /**
         * The validator never selects this policy: it reads certificate chains with STATIC and
         * uses getCachedFile for cached checks.
         */
        DISK_REMOTE,
        /**
         * The file will be read/write from the remote store.
         * If the file system is available, the fetched file is also saved to the file system.
         */
        REMOTE,
        /**
         * Cache is static and will only be read from the filesystem or created from the
         * resources.
         */
        STATIC
    }

    /**
     * Get current cached version of the file which is located at fileLocation.
     * @param fileLocation A path which identifies the location of the file.
     * @return the cached file version.
     */
    FileVersion getCachedVersion(Uri fileLocation);

    /**
     * Returns {@link Task} containing {@link FetchResponse} which has the result of file
     * available in the local store.
     * @param fileLocation A path which identifies the location of the file.
     *
     * @return the task
     */
    Task<FetchResponse<File>> getCachedFile(Uri fileLocation);

    /**
     * Returns {@link Task} containing {@link FetchResponse} which has the result of file
     * from remote location. The type of cache store determines if the fetched file is saved
     * locally or not.
     * @param policy whether file will be read/write from file and be written to remote locations
     * @param fileLocation A path which identifies the location of the file.
     *
     * @return the task
     */
    Task<FetchResponse<File>> getFileAsync(CachePolicy policy, Uri fileLocation);

    /**
     * Stores the file specified by the given parameters.
     * @param fileLocation A unique location for the file.
     * @param inputData The string from which the file is to be stored.
     * @param fileVersion Version of the file to be stored.
     * @param fileSignature Signature of the file to be stored.
     * @return the cached model.
     */
    Task<FetchResponse<File>> storeFile(Uri fileLocation,
                                        String inputData,
                                        FileVersion fileVersion,
                                        @Nullable FileSignature fileSignature);

    /** Clean previous bundles that are no longer used.*/
    void clean();

    /**
     * Add an entry for a file location in the file store mapped it to an index location.
     * @param createdFileLocation the created file's location.
     * @param createdIndexLocation the existing file's location.
     */
    void addEntry(String createdFileLocation, Uri createdIndexLocation);

    /**
     * Removes entry for the given file uri from the store.
     * Does not delete the files from the disk, just this file cache entry.
     * The corresponding file will be removed on the next call to {@link #clean()}
     *
     * @param fileLocation the uri of the file in the store.
     */
    void removeEntry(Uri fileLocation);

    /**
     * Resets the disk location used by the current instance to be the new location. Resetting
     * to a new path will remove old mapping.
     */
    void reset();

    /**
     * Get the file's lock for processing operations like unzipping or certificate chain analysis.
     */
    void lockCache();

    /**
     * Release the file's lock.
     */
    void unlockCache();
}
