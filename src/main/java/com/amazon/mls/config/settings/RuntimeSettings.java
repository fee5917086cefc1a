package com.amazon.mls.config.settings;

import android.content.Context;

import com.amazon.mls.config.internal.core.util.Strings;

import java.io.File;

/**
 * Immutable settings required to run MLS. These are runtime settings allowing MLS to interact with
 * the target application and environment.
 */
public class RuntimeSettings {

    private final String applicationId;
    private final Context androidContext;
    private final int numberOfThreads;
    private final long maxStorageSizeBytes;
    private final File parentDir;
    private final EndpointRegion endpointRegion;
    private final EndpointStage endpointStage;
    private final boolean isDebug;

    private RuntimeSettings(
            final String applicationId,
            final Context androidContext,
            final int numberOfThreads,
            final long maxStorageSizeBytes,
            final EndpointRegion endpointRegion,
            final EndpointStage endpointStage,
            final boolean isDebug) {
        // The directory comes from the context, so it always sits under the app's files dir, e.g.
        // <filesDir>/mls/nexus. The constructor is only reached through build(), which never has a
        // null context.
        this.parentDir = new File(androidContext.getFilesDir(), "mls/nexus");
        this.applicationId = applicationId;
        this.androidContext = androidContext;
        this.numberOfThreads = numberOfThreads;
        this.maxStorageSizeBytes = maxStorageSizeBytes;
        this.endpointRegion = endpointRegion;
        this.endpointStage = endpointStage;
        this.isDebug = isDebug;
    }

    /**
     * @return A string that uniquely identifies this app.
     */
    public String getApplicationId() {
        return applicationId;
    }

    /** @return The Android Context. */
    public Context getAndroidContext() {
        return androidContext;
    }

    /** @return The number of threads to use. */
    public int getNumberOfThreads() {
        return numberOfThreads;
    }

    /** @return The maximum amount of storage in bytes. */
    public long getMaxStorageSizeBytes() {
        return maxStorageSizeBytes;
    }

    /** @return The parent directory for all MLS files created on this device. */
    public File getParentDir() {
        return parentDir;
    }

    /**
     * @return Whether debug mode is enabled. Default is false
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Builder for {@link RuntimeSettings}. Enables customers to set up the runtime settings for MLS
     * -- application id and context -- based on require params and optional params such as
     * endpointStage.
     * <br>
     */
    public static class Builder {

        public static final EndpointRegion DEFAULT_ENDPOINT_REGION = EndpointRegion.NA;
        public static final EndpointStage DEFAULT_ENDPOINT_STAGE = EndpointStage.PROD;

        private String applicationId;
        private Context androidContext;
        private int numberOfThreads;
        private long maxStorageSizeBytes;
        private EndpointRegion endpointRegion;
        private EndpointStage endpointStage;
        private boolean isDebug;

        /**
         * Creates a new RuntimeSettings.Builder. Default value for endpointStage and endpointRegion
         * is EndpointStage#PROD and EndpointRegion#NA respectively. To change the stage just call {@link
         * #withEndpointStage(EndpointStage)}.
         * <br>
         *
         * @param applicationId A string to identify the application, allows the client to identify
         *     between multiple data sources
         */
        public Builder(String applicationId, final Context androidContext) {
            // The id is checked before the context, so a call with both invalid reports the id. A
            // Builder that exists therefore always holds a non-empty id and a non-null context.
            if (Strings.isNullOrEmpty(applicationId)) {
                throw new IllegalArgumentException(
                        "MLS can't run with a null or empty ApplicationId. Please onboard with "
                                + "MLS and set a valid id. Uploads fail with an incorrect id.");
            } else if (androidContext == null) {
                throw new IllegalArgumentException(
                        "MLS can't run with a null Android Context.");
            } else {
                this.applicationId = applicationId;
                this.androidContext = androidContext;
                // Defaults: 3 threads and 1024 * 1024 * 2 = 2,097,152 bytes (2 MiB) of storage.
                // Only the stage has a setter.
                this.numberOfThreads = 3;
                this.maxStorageSizeBytes = 1024 * 1024 * 2;
                this.endpointRegion = DEFAULT_ENDPOINT_REGION;
                this.endpointStage = DEFAULT_ENDPOINT_STAGE;
                this.isDebug = false;
            }
        }

        /**
         * Sets the value for endpointStage.
         */
        public Builder withEndpointStage(EndpointStage endpointStage) {
            // A null stage never equals PREPROD, so getSourceGroup then falls back to the
            // application id.
            this.endpointStage = endpointStage;
            return this;
        }

        /** Return the finalized {@link RuntimeSettings} object. */
        public RuntimeSettings build() {
            // The source group goes in the applicationId slot, so getApplicationId() returns the
            // fixed PREPROD group instead of the caller's id when the stage is PREPROD. Each call
            // returns a new instance from the builder's current values.
            return new RuntimeSettings(
                    getSourceGroup(),
                    this.androidContext,
                    this.numberOfThreads,
                    this.maxStorageSizeBytes,
                    this.endpointRegion,
                    this.endpointStage,
                    this.isDebug);
        }

        // The PREPROD stage uses a fixed source group in place of the application id.
        private String getSourceGroup() {
            // Enum constants are compared by identity, and this comparison also tolerates a null
            // stage.
            if (EndpointStage.PREPROD == this.endpointStage) {
                return ".mls.nexus.msh.preprod";
            } else return this.applicationId;
        }
    }
}
