/*
 * Implements the bundle store's file storage on top of a CachingStrategy, with factories that set
 * up an LRU cache under the app's private abs-store-storage directory. Features and assets get
 * separate subdirectories and separate size limits. get logs an ABS cache hit or miss counter,
 * while contains reports presence without metrics and treats read errors as absent. put hands the
 * file to the strategy, and evict changes nothing, leaving removal to the strategy and reset.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import android.content.Context;

import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.abs.cache.CachingStrategy;
import com.amazon.mobile.ssnap.clientstore.abs.cache.LruCachingStrategy;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.service.ShopKitProvider;

import java.io.File;
import java.io.IOException;

public class CacheStoreStorageSystem implements StoreStorageSystem<File> {
    private static final String TAG = CacheStoreStorageSystem.class.getSimpleName();

    private static final String STORAGE_BASE_NAME = "abs-store-storage";

    /**
     * 9 * 1024 * 1024 = 9,437,184 bytes; both caches use this value but are sized independently.
     */
    private static final long DISK_FEATURE_CACHE_SIZE = 9 * 1024 * 1024; // 9MB
    private static final long DISK_ASSETS_CACHE_SIZE = 9 * 1024 * 1024; // 9MB
    // Number of values per cache entry. Here it is 1
    private static final int DISK_CACHE_VALUES_PER_ENTRY = 1;

    private final SsnapMetricsHelper mSsnapMetricsHelper;

    private final CachingStrategy mCachingStrategy;

    /**
     * Factory method for lru cache-based abs feature caching and storage.
     *
     * @return Initialized instance
     * @throws IOException Thrown if cache creation or initialization failed
     */
    public static CacheStoreStorageSystem createLruStorageSystemForFeatures(ClientStorePlatform platform, SsnapMetricsHelper ssnapMetricsHelper) throws IOException {
        return createLruStorageSystem(
                "features",
                DISK_FEATURE_CACHE_SIZE,
                platform,
                ssnapMetricsHelper);
    }

    /**
     * Factory method for lru cache-based abs asset caching and storage.
     *
     * @return Initialized instance
     * @throws IOException Thrown if cache creation or initialization failed
     */
    public static CacheStoreStorageSystem createLruStorageSystemForAssets(ClientStorePlatform platform, SsnapMetricsHelper ssnapMetricsHelper) throws IOException {
        return createLruStorageSystem(
                "assets",
                DISK_ASSETS_CACHE_SIZE,
                platform,
                ssnapMetricsHelper);
    }

    /**
     * Shared by both factory methods, which differ only in subdirectory name and size limit. The
     * platform's SSNAP version is passed to the strategy along with the one-value-per-entry
     * setting.
     */
    private static CacheStoreStorageSystem createLruStorageSystem(
            String identifier,
            long diskCacheSize,
            ClientStorePlatform platform,
            SsnapMetricsHelper ssnapMetricsHelper)
            throws IOException {
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        final File internalStorageDir = context.getDir(STORAGE_BASE_NAME, Context.MODE_PRIVATE);
        final File lruCacheStorageDir = new File(internalStorageDir, identifier);
        // Creates the subdirectory when absent; a directory that already exists is fine here.
        lruCacheStorageDir.mkdirs();

        final CachingStrategy cachingStrategy = new LruCachingStrategy(
                lruCacheStorageDir,
                platform.getSsnapVersion(),
                DISK_CACHE_VALUES_PER_ENTRY,
                diskCacheSize);
        return new CacheStoreStorageSystem(ssnapMetricsHelper, cachingStrategy);
    }

    /**
     * Accepts any CachingStrategy, independent of the directory setup that the factories perform.
     */
    CacheStoreStorageSystem(SsnapMetricsHelper metricsHelper, CachingStrategy cachingStrategy) {
        mSsnapMetricsHelper = metricsHelper;
        mCachingStrategy = cachingStrategy;
    }

    public boolean contains(String id) {
        try {
            // A null file from the strategy means the id is not cached. An IOException is logged
            // and also reported as absent, so callers cannot tell a read error from a miss.
            return mCachingStrategy.getFile(id) != null;
        } catch (IOException e) {
            Log.e(TAG, "Failed to retrieve file from cache!", e);

            return false;
        }
    }

    @Override
    public File get(String id) throws IOException {
        // Unlike contains, an IOException here propagates to the caller, and no counter is logged
        // for it.
        File file = mCachingStrategy.getFile(id);
        if (file == null) {
            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(ClientStoreMetric.CACHE_MISS_ABS));
        } else {
            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(ClientStoreMetric.CACHE_HIT_ABS));
        }
        return file;
    }

    @Override
    public void put(String id, File item, StoreStorageSystem.StorageOptions storageOptions) throws IOException {
        // Storage options are not passed on; only the id and the file reach the strategy.
        mCachingStrategy.addFile(id, item);
    }

    @Override
    public void evict(String id) {
        // no-op
    }

    public void reset() {
        // Empties only this instance's cache, so the feature and asset caches are reset
        // separately.
        mCachingStrategy.clearCache();
    }
}
