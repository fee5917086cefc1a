package com.amazon.mobile.mash.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mobile.mash.MASHApplicationFactory;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Persists WebView State to disk.  Provides simple read or write functionality.
 */
public final class WebViewStateCacheManager {
    private static final String TAG = WebViewStateCacheManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static WebViewStateCacheManager sInstance = null;

    private DiskLruCache        mCache;

    private WebViewStateCacheManager(final DiskLruCache cache) {
        mCache = cache;
    }

    /**
     * Creates or Obtains instance of {@link WebViewStateCacheManager}.
     * Returns null if the cache directory is not available.
     */
    @Nullable
    public static WebViewStateCacheManager getInstance() throws IOException {
        if (sInstance != null) {
            return sInstance;
        }

        final Context context = MASHApplicationFactory.getInstance().getApplicationContext();
        final File dir = context.getDir("mashWebViewState", Context.MODE_PRIVATE);

        final boolean dirExists = dir.exists();
        final boolean isDirectoryAvailableForCaching = dirExists ?
                                                       true :
                                                       dir.mkdir();

        if (isDirectoryAvailableForCaching) {
            // App version 1, one value per entry, and at most 2 * 1024 * 1024 = 2,097,152 bytes.
            // Least recently used entries are evicted beyond that. Changing the version argument
            // discards existing entries.
            final DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 2 * 1024 * 1024);
            sInstance = new WebViewStateCacheManager(cache);
            return sInstance;
        }

        // Callers must null-check. An IOException from opening the cache propagates instead.
        return null;
    }

    /**
     * Writes Bundle into {@link DiskLruCache}.
     *
     * @param key Key to associate the entry with
     * @param value Value to store into cache.
     * @return success of write operation.
     */
    public boolean put(@Nonnull final String key, @Nonnull final Bundle value) {
        try {
            final DiskLruCache.Editor editor = mCache.edit(key);
            if (editor == null) {
                Log.e(TAG, "WRITE FAILED: another edit is in progress for key: " + key);
                return false;
            }
            // The Bundle is stored as a Base64 string in slot 0, the only slot because the cache
            // was opened with one value per entry.
            try {
                editor.set(0, BundleUtil.toBase64String(value));
                editor.commit();
            } finally {
                editor.abortUnlessCommitted();
            }
            // Flushing writes the journal so the committed entry survives the process being
            // killed.
            mCache.flush();

        } catch (IOException e) {
            Log.e(TAG, "WRITE FAILED: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns Bundle from {@link DiskLruCache}.
     *
     * @param key Key to Bundle to retrieve from cache
     * @return retrieved bundle
     */
    @Nullable
    public Bundle get(@Nonnull final String key) {
        // Returns null when the key is missing, its stored string is null, or reading fails.
        try {
            final DiskLruCache.Value value = mCache.get(key);

            if (value != null) {
                final String base64String = value.getString(0);

                if (base64String != null) {
                    return BundleUtil.toBundle(base64String);
                } else {
                    Log.d(TAG, "READ FAILED: null WebView State retrieved for key: " + key);
                }

            } else {
                Log.d(TAG, "READ FAILED: No saved WebView State found in cache for key: " + key);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "READ FAILED: " + e.getMessage());
        }

        return null;
    }

}
