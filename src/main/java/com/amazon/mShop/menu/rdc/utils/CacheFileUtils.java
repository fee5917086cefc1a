package com.amazon.mShop.menu.rdc.utils;

import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.util.DebugUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.FileUtils;

/**
 * Utilities for operating on the filesystem cache
 */
public class CacheFileUtils {

    private static final String TAG = CacheFileUtils.class.getSimpleName();

    ///
    /// Cache Variables
    ///
    private RDCConfig mCacheConfig;

    /**
     * The directory is created up front so later writes into it have a parent folder.
     */
    public CacheFileUtils(final RDCConfig cacheConfig) {
        mCacheConfig = cacheConfig;
        checkAndCreateAppNavDirectory();
    }

    ///
    /// Public Methods
    ///


    /**
     * Returns the path of the cached data on the filesystem for a given {@link DataRequestContext},
     * or null if no cached data exists.
     */
    @Nullable
    public String getFilePathForCachedData(@Nonnull final DataRequestContext context) {
        // Points to the single file for this menu, marketplace and locale. Returns null when that
        // file does not exist yet.
        String path = getRemoteDataFilePath(context);
        File file = new File(path);

        if (!file.exists()) {
            // Cache doesn't exist, return null
            path = null;
        }

        return path;
    }

    /**
     * Returns the resource id of the bundled data for the given context.
     */
    public int getResourceIdForBundledData(DataRequestContext context) {
        return mCacheConfig.getBundledDataConfig().getBundledResourceId(mCacheConfig.getContext(), context.getMarketplace(), context.getLocale());
    }

    /**
     * Writes a cache json file to the filesystem.
     * @param jsonObject - the json object to write
     * @param context - the context
     */
    public void writeCachedDataToFile(@Nonnull final JsonObject jsonObject, @Nonnull final DataRequestContext context) {
        String filePath = getRemoteDataFilePath(context);
        try {
            // Overwrites any existing file, using the platform default charset. Failures are only
            // logged, so callers cannot tell the write failed.
            FileUtils.write(new File(filePath), jsonObject.toString());
        } catch (IOException exception) {
            DebugUtil.Log.e(TAG, "Error writing cache file: " + filePath, exception);
        }
    }

    /**
     * Clears cache for the given context from the filesystem.
     */
    public void clearCachedData(@Nonnull final DataRequestContext context) {
        clearCachedData(getRemoteDataFilePath(context));
    }

    /**
     * Clears all cached app nav data from the filesystem
     */
    public boolean clearAllRemoteCache() {
        boolean success = true;

        try {
            // Deletes the contents but keeps the directory. Any exception, such as a missing
            // directory, results in false.
            FileUtils.cleanDirectory(new File(getCacheDir()));
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Error clearing all remote cache", e);
            success = false;
        }

        return success;
    }

    ///
    /// Util methods
    ///

    /**
     * Create the cache dir if necessary
     */
    private void checkAndCreateAppNavDirectory() {
        String folderPath = getCacheDir();
        final File folder = new File(folderPath);
        boolean success = true;

        if (!folder.exists()) {
            // mkdirs also creates missing parents. A false result is only logged, and construction
            // continues.
            success = folder.mkdirs();
        }

        if (!success) {
            DebugUtil.Log.e(TAG, "Error creating at least one of the components in dir: " + folderPath);
        }
    }

    /**
     * Builds the absolute path of the cache file for the given context.
     * @param dataRequestContext the marketplace context
     * @return the absolute path of the cache file
     */
    private String getRemoteDataFilePath(@Nonnull final DataRequestContext dataRequestContext) {
        // Get the file name under the directory
        String path = getRemoteFileName(dataRequestContext);

        // Get the file for this cache location
        File cacheDir = new File(getCacheDir());
        File cacheFile = new File(cacheDir, path);

        return cacheFile.getAbsolutePath();
    }

    private String getRemoteFileName(@Nonnull final DataRequestContext dataRequestContext) {
        // For example, menu "nav", marketplace designator D and Locale.US give "nav.D.en_US.json".
        return MessageFormat.format("{0}.{1}.{2}.json",
                mCacheConfig.getMenuName(),
                dataRequestContext.getMarketplace().getDesignator(),
                dataRequestContext.getLocale().toString());
    }

    // Get the base dir for caching
    private String getAppCacheDir() {
        // Returns null when the config has no Android context.
        if (mCacheConfig.getContext() == null) {
            return null;
        }
        return mCacheConfig.getContext().getCacheDir().getAbsolutePath();
    }

    // Get the cache dir for this menu
    private String getCacheDir() {
        // One directory per menu name under the app cache directory, for example "<app
        // cache>/nav".
        return MessageFormat.format("{0}/{1}", getAppCacheDir(), mCacheConfig.getMenuName());
    }

    /**
     * Deletes the cache file at the given path.
     */
    public void clearCachedData(@Nonnull final String filePath) {
        // deleteQuietly also returns false when the file was already absent, so a missing file is
        // logged as an error.
        if (!FileUtils.deleteQuietly(new File(filePath))) {
            DebugUtil.Log.e(TAG, "Error deleting cache file: " + filePath);
        }
    }

}
