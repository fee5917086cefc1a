/*
 * Keeps files in a size-bounded DiskLruCache, keyed by the MD5 hex of the caller's key. The
 * constructor opens the cache at once. addFile copies a file's text into slot 0 of the key's
 * entry, and getFile returns the cached file for that slot. clearCache deletes everything on disk
 * and reopens an empty cache with the same four settings.
 */
package com.amazon.mobile.ssnap.clientstore.abs.cache;

import com.amazon.mobile.ssnap.util.Log;
import com.amazon.ssnap.disklrucache.DiskLruCache;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

/**
 * This caching strategy only uses 1 value for each key, stored at index 0 of the entry.
 * Keys are stored as their MD5 hash.
 */
public class LruCachingStrategy implements CachingStrategy {
    private static final String TAG = LruCachingStrategy.class.getSimpleName();
    /**
     * Only this slot of each entry is read or written, whatever valueCount the cache was opened
     * with.
     */
    private static final int DISK_CACHE_FILE_INDEX = 0;

    /** Base directory for caching. */
    private final File baseDirectory;

    private final int appVersion;

    /** Number of values per cache entry. */
    private final int valueCount;

    private final long maxSize;

    /** Local storage. */
    private DiskLruCache mDiskLruCache;

    public LruCachingStrategy(
            final File baseDirectory,
            final int appVersion,
            final int valueCount,
            final long maxSize) throws IOException {
        this.baseDirectory = baseDirectory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;

        initDiskLruCache();
    }

    /**
     * Reads all four fields, so the constructor must assign them before calling it; clearCache
     * calls it again after deleting the cache.
     */
    private void initDiskLruCache() throws IOException {
        mDiskLruCache =
                DiskLruCache.open(
                        this.baseDirectory,
                        this.appVersion,
                        this.valueCount,
                        this.maxSize);
    }

    @Override
    public File getFile(final String key) throws IOException {
        // A null value means the cache has no entry for the hashed key, and null is then returned
        // to the caller.
        DiskLruCache.Value value = mDiskLruCache.get(this.hashKey(key));
        return value == null ? null : value.getFile(DISK_CACHE_FILE_INDEX);
    }

    @Override
    public void addFile(final String uri, final File file) throws IOException {
        if (file.isDirectory()) {
            throw new IllegalArgumentException("Doesn't support directory storage!");
        }

        // set takes a string here, so the file is read whole as UTF-8 text and written into slot
        // 0. If the read fails, the edit is aborted and discarded before the exception goes back
        // to the caller, and commit runs only after a successful set.
        DiskLruCache.Editor editor = mDiskLruCache.edit(this.hashKey(uri));
        try {
            editor.set(DISK_CACHE_FILE_INDEX, Files.toString(file, Charsets.UTF_8));
        } catch (IOException e) {
            editor.abort();
            throw e;
        }
        editor.commit();
    }

    @Override
    public void clearCache() {
        // Errors from deleting or reopening are logged and not passed to the caller.
        try {
            mDiskLruCache.delete();
            this.initDiskLruCache();
        } catch (IOException ioe) {
            Log.e(TAG, "Error deleting the cache.", ioe);
        }
    }

    /**
     * The same key always gives the same 32-character lowercase hex string, whatever the length or
     * characters of the input.
     */
    private String hashKey(final String key) {
        return Hashing.md5().hashString(key,  Charsets.UTF_8).toString();
    }
}
