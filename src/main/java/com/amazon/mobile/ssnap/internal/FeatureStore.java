package com.amazon.mobile.ssnap.internal;

import bolts.Task;

/**
 * Feature store interface provides caching strategy and storage to fetched feature
 * resources.
 */
public interface FeatureStore {
    /**
     * Resets all persisted data for this feature store, including manifests and
     * bundles.
     */
    void reset();

    /**
     * Cleans garbage previously cached manifests and bundles from this feature store
     * for all features
     */
    void clean();

    /**
     * Locks interactions with the feature store cache
     */
    void lockCache();

    /**
     * Unlocks interactions with the feature store cache
     */
    void unlockCache();

    /**
     * Gets the SSNAP feature asynchronously.
     * <p>
     * The fetching process follows these general steps:
     * 1. Fetches manifest for this feature.
     * 2. Fetches bundle file according to the location information in the manifest.
     * <p>
     * If any step fails, this method returns error.
     *
     * @param name    the name of feature to fetch
     * @return fetched feature, or error
     */
    Task<Feature> getFeatureAsync(final String name);

    /**
     * Return temporary debug feature to load from development server.
     *
     * @param name  name of the feature to debug
     * @return debug feature
     */
    Feature getDebugFeature(final String name);
}
