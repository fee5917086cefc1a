/*
 * Stores the widget's card data as a JSON file plus a 20 MB DiskLruCache of product JPEGs, behind
 * one lazily created instance returned by both getMain and getSub. writeDataCache stamps data with
 * a two-hour expiry and swaps the file in through a temp file. Readers reload the file into memory
 * when it is newer than the in-memory copy. hasCache, hasStaleCache and getCacheData turn expiry
 * into three states: fresh data, expired data served without discounts, and nothing.
 */
package com.amazon.appunique.appwidget;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.amazon.appunique.appwidget.metrics.DiscoverWidgetMetrics;
import com.amazon.appunique.appwidget.metrics.Metrics;
import com.amazon.appunique.appwidget.model.CacheEnvelope;
import com.amazon.appunique.appwidget.model.DiscoverWidgetData;
import com.amazon.platform.util.ProcessInfo;
import com.amazon.ssnap.disklrucache.DiskLruCache;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class DiscoverWidgetCache implements CacheApi.MainProcess, CacheApi.SubProcess {
    private static final String TAG = "DiscoverWidgetCache";

    /**
     * Created on first getMain or getSub call and shared by both views.
     */
    private static DiscoverWidgetCache INSTANCE;

    private final Context context;
    private DiskLruCache diskLruCache;
    private CacheEnvelope cache;

    /**
     * Keeps the application context, so the singleton does not hold a shorter-lived one. Outside
     * the main process it relaxes StrictMode disk checks for the calling thread before opening the
     * disk cache. If opening fails, the error is reported and the image cache stays null.
     */
    public DiscoverWidgetCache(final Context context) {
        this.context = context.getApplicationContext();
        if (!ProcessInfo.INSTANCE.isMainProcess()) {
            StrictMode.allowThreadDiskReads();
            StrictMode.allowThreadDiskWrites();
        }
        try {
            initDiskLru();
        } catch (IOException e) {
            Log.e(TAG, "Could not init disk cache", e);
            DiscoverWidgetMetrics.getSubInstance(context).reportException(Metrics.ErrorContext.CACHE_INIT, e);
        }
    }

    private static DiscoverWidgetCache getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DiscoverWidgetCache(context);
        }
        return INSTANCE;
    }

    public static CacheApi.MainProcess getMain(final Context context) {
        return getInstance(context);
    }

    public static CacheApi.SubProcess getSub(final Context context) {
        return getInstance(context);
    }

    @Override
    public long getFetchTime() {
        // Returns 0 when no unexpired data exists, which the fetch job reads as never fetched.
        if (!hasCache()) {
            return 0;
        }
        return cache.getFetchTime();
    }

    @Override
    public ArrayList<DiscoverWidgetData> getCacheData() {
        // if we have stale cache strip out the discounts otherwise no cache at all
        if (hasStaleCache()) {
            // For example, 10 expired cards of which 3 carry a discount yield the 7 without one.
            return cache.getData().stream()
                    .filter(d -> d.getDiscount() == null)
                    .collect(Collectors.toCollection(Lists::newArrayList));
        } else if (!hasCache()) {
            return Lists.newArrayList();
        } else {
            return cache.getData();
        }
    }

    // The cache is considered stale if the expiry has passed
    @Override
    public boolean hasStaleCache() {
        // lazy init cache
        refreshCacheData();
        // if the cache has expired return true
        return cache != null && System.currentTimeMillis() >= cache.getExpiryTime();
    }

    /**
     * loads cache from disk into memory if the file is newer than the memory cache, or nothing is cached in memory and a cache file exists
     */
    boolean refreshCacheData() {
        // Reloads when the file was modified after the in-memory fetch time, as when another
        // writer replaced it, or when memory is empty and the file exists. A file that fails to
        // parse is deleted and memory cleared. It returns true only when a load produced non-null
        // data.
        final File file = getLocalCache(context, "discover-widget-data.json");
        if ((cache != null && cache.getFetchTime() < file.lastModified()) ||
                (cache == null && file.exists() && file.isFile())) {
            final Gson gson = new Gson();
            try (final InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                cache = gson.fromJson(reader, CacheEnvelope.class);
                return cache != null;
            } catch (Exception e) {
                cache = null;
                file.delete();
                DiscoverWidgetMetrics.getSubInstance(context).reportException(Metrics.ErrorContext.CACHE_LOAD, e);
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean hasCache() {
        return hasCache(true);
    }

    /**
     * A missing file clears memory and returns false. Unexpired memory returns true. Otherwise the
     * file is reloaded once and checked again with checkAlias false, so a reload that is still
     * expired returns false instead of recursing. For example, memory that expired an hour ago
     * plus a newer file holding fresh data returns true.
     */
    public boolean hasCache(final boolean checkAlias) {
        // If we don't have a cache file then prior cache or "hasExpired" state is irrelevant
        final File file = getLocalCache(context, "discover-widget-data.json");
        if (!file.exists()) {
            cache = null;
            return false;
        } else if (cache != null) {
            if (System.currentTimeMillis() < cache.getExpiryTime()) {
                return true;
            }
            if (!checkAlias) {
                return false;
            }
        }

        if (refreshCacheData()) {
            return hasCache(false);
        }
        return false;
    }

    public static File getLocalCache(final Context context, final String filename) {
        // Use the internal cache dir only when external storage is unmounted and removable
        final File cacheDir;
        // External storage is used unless it is both unmounted and removable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            cacheDir = context.getCacheDir();
        } else {
            cacheDir = context.getExternalCacheDir();
        }
        return new File(cacheDir, filename);
    }

    void initDiskLru() throws IOException {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            // Opened with app version 1, one value per entry and a 20 MiB size limit; an existing
            // open handle is reused.
            diskLruCache = DiskLruCache.open(
                    getLocalCache(context, "discover-widget-images"),
                    1, 1, 20 * 1024 * 1024); // cache size 20MB
        }
    }

    /**
     * Write widget data to the cache directory
     *
     * @param widgetDataList The widget data list
     * @param locale         String representation of the locale of fetched data (localized)
     */
    @Override
    public void writeDataCache(final ArrayList<DiscoverWidgetData> widgetDataList,
                               final String locale) throws IOException {
        // The expiry is two hours after the write time; for example, a write at time T becomes
        // stale at T + 7,200,000 ms.
        cache = new CacheEnvelope(System.currentTimeMillis(),
                System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2), locale, widgetDataList);

        // output to a tmp file
        final File tmp = getLocalCache(context, "discover-widget-data.json.tmp");
        try (final OutputStreamWriter writer = new OutputStreamWriter(
                new FileOutputStream(tmp, false), StandardCharsets.UTF_8)) {
            final Gson gson = new Gson();
            gson.toJson(cache, writer);
        }
        // move completely written file to the cache
        final File file = getLocalCache(context, "discover-widget-data.json");
        file.delete();
        tmp.renameTo(file);
    }

    @Override
    public synchronized File getJpeg(final String asin) throws IOException {
        return diskLruCache.get(asin).getFile(0);
    }

    @Override
    public boolean hasJpeg(final String asin) {
        // Returns false when the entry or its file is absent, and also when the lookup throws
        // IOException.
        boolean result = false;
        try {
            final DiskLruCache.Value asinCache = diskLruCache.get(asin);
            if (asinCache != null) {
                result = asinCache.getFile(0) != null;
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    @Override
    public void cacheJpeg(final String asin, final byte[] bytes) throws IOException {
        // Stores the bytes as value 0 of the ASIN's entry, and the flush after commit persists the
        // cache journal.
        diskLruCache.edit(asin).set(0, stream -> {
            stream.write(bytes, 0, bytes.length);
            stream.close();
        }).commit();
        diskLruCache.flush();
    }

    @Override
    public synchronized void reopenCache() throws IOException {
        if (diskLruCache != null) {
            diskLruCache.close();
            diskLruCache = null;
        }
        initDiskLru();
        // if the primary marker file has disappeared lazy clear in memory cache
        if (!getLocalCache(context, "discover-widget-data.json").exists()) {
            cache = null;
        }
    }

    @Override
    public void deleteCacheFile() {
        getLocalCache(context, "discover-widget-data.json").delete();
        cache = null;
    }

    @Override
    public Locale getLocale() {
        // Falls back to the device's default locale when there is no cached data or it has no
        // language tag.
        return cache != null && cache.getLanguageTag() != null ?
                Locale.forLanguageTag(cache.getLanguageTag()) : Locale.getDefault();
    }

    @Override
    public void logException(final Context context, final Throwable ex) {
        // place holder
    }
}
