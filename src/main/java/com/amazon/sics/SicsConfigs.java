/*
 * Public builder of cache settings. The constructor takes the required values and checks the
 * context, the name and the largest size. Setters fill the optional values and return the builder
 * for chaining. build hands the builder to SicsInternalConfig, which reads these package-private
 * fields directly.
 */
package com.amazon.sics;

import android.content.Context;

import com.amazon.sics.sau.ParamCheck;

import java.io.File;

/**
 * Makes cache settings.
 */
public final class SicsConfigs {

    /**
     * Not instantiable; it only holds Builder.
     */
    private SicsConfigs() {
    }

    /**
     * Settings of one cache: its name, how many images it keeps downloaded and how many available
     * in memory, and the largest size an available image is decoded to.
     */
    public static final class Builder {
        final Context context;
        final String name;
        final int dlCacheSize;
        final int aCacheSize;
        final int maxWidth;
        final int maxHeight;
        /**
         * Defaults to 0 when setCsrCacheSize is not called.
         */
        int csrCacheSize;
        /**
         * When left null, SicsInternalConfig uses a folder named after the cache inside the
         * context's cache directory.
         */
        File dlCacheDir;
        File csrCacheFile;
        SicsLogLevel logLevel = SicsLogLevel.Warning;
        SicsMode mode = SicsMode.Auto;
        SicsTransactionErrorResolution transactionErrorResolution =
                SicsTransactionErrorResolution.ContinueWithBestEffort;

        public Builder(final Context context, final String name, final int dlCacheSize, final int aCacheSize,
                final int maxWidth, final int maxHeight) {
            ParamCheck.notNull(context);
            ParamCheck.notEmpty(name);
            // Decode's sampling loop needs positive limits: with a limit of 0 its condition would
            // always hold.
            ParamCheck.positive(maxWidth);
            ParamCheck.positive(maxHeight);
            this.context = context;
            this.name = name;
            this.dlCacheSize = dlCacheSize;
            this.aCacheSize = aCacheSize;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        public Builder setCsrCacheSize(final int csrCacheSize) {
            this.csrCacheSize = csrCacheSize;
            return this;
        }

        public Builder setDlCacheDir(final File dlCacheDir) {
            this.dlCacheDir = dlCacheDir;
            return this;
        }

        public Builder setCsrCacheFile(final File csrCacheFile) {
            this.csrCacheFile = csrCacheFile;
            return this;
        }

        public Builder setLogLevel(final SicsLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setMode(final SicsMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Each call makes a new config that copies the fields, so setter calls after build don't
         * change configs already built.
         */
        public ISicsConfig build() {
            return new SicsInternalConfig(this);
        }
    }
}
