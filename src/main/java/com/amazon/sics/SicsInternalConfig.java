/*
 * Immutable settings of one cache, copied field by field from a SicsConfigs.Builder and read by
 * the cache, graph, overlord and download manager. Besides copying, it fills the default download
 * folder, converts the public log level to the logger's, and takes the threading model from
 * SicsThreadingModels.getSharedModel.
 */
package com.amazon.sics;

import android.content.Context;

import com.amazon.sics.sau.logging.LogLevel;

import java.io.File;
import java.util.Set;

/**
 * The settings of one cache, as {@link SicsConfigs.Builder} made them.
 */
final class SicsInternalConfig implements ISicsConfig {

    private final Context context;
    private final String name;
    private final int dlCacheSize;
    private final int aCacheSize;
    private final int csrCacheSize;
    private final int maxWidth;
    private final int maxHeight;
    private final File dlCacheDir;
    private final File csrCacheFile;
    private final LogLevel logLevel;
    private final SicsMode mode;
    private final SicsTransactionErrorResolution transactionErrorResolution;
    private final ISicsThreadingModel threadingModel;

    SicsInternalConfig(final SicsConfigs.Builder builder) {
        this.context = builder.context;
        this.name = builder.name;
        this.dlCacheSize = builder.dlCacheSize;
        this.aCacheSize = builder.aCacheSize;
        this.csrCacheSize = builder.csrCacheSize;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        // The default is a folder named after the cache under context.getCacheDir(). For example,
        // a cache named "posters" uses a "posters" folder there, so two caches given the same name
        // use the same folder.
        this.dlCacheDir = builder.dlCacheDir != null ? builder.dlCacheDir
                : new File(builder.context.getCacheDir(), builder.name);
        this.csrCacheFile = builder.csrCacheFile;
        // Stores the logger's level, which the cache and overlord pass straight to their Logger.
        this.logLevel = builder.logLevel.getLogLevel();
        this.mode = builder.mode;
        this.transactionErrorResolution = builder.transactionErrorResolution;
        // Not a builder setting; every config built here takes the model this call returns.
        this.threadingModel = SicsThreadingModels.getSharedModel();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDlCacheDir() {
        return dlCacheDir;
    }

    /**
     * @return where the downloaded copy of the image is kept
     */
    File getDlCacheFile(final IFileIdentifier fileId) {
        // A remote image's downloaded copy is the file named by getDlFilename inside dlCacheDir;
        // the graph's getLocalFile reads this for remote images.
        return new File(dlCacheDir, fileId.getDlFilename());
    }

    Context getContext() {
        return context;
    }

    int getDlCacheSize() {
        return dlCacheSize;
    }

    int getACacheSize() {
        return aCacheSize;
    }

    int getCsrCacheSize() {
        return csrCacheSize;
    }

    int getMaxWidth() {
        return maxWidth;
    }

    int getMaxHeight() {
        return maxHeight;
    }

    File getCsrCacheFile() {
        return csrCacheFile;
    }

    LogLevel getLogLevel() {
        return logLevel;
    }

    SicsMode getMode() {
        return mode;
    }

    SicsTransactionErrorResolution getTransactionErrorResolution() {
        return transactionErrorResolution;
    }

    Set<SicsImageFormat> getDeviceSupportedImageFormats() {
        // Asks the device capabilities on each call; nothing is cached in the config.
        return SicsDeviceCapabilities.getInstance(context).getSupportedImageFormats();
    }

    ISicsThreadingModel getThreadingModel() {
        return threadingModel;
    }
}
