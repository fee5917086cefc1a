package com.amazon.mobile.ssnap.clientstore.featurestore;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;

/**
 * FeatureStore represents a component to access client features. FeatureStore defines the generic
 * feature management practices regardless of the client and {@link com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore}
 * manages the feature manifest.
 *
 */
public interface FeatureStore {
    /**
     * Clean up all feature files and return to a pre-initialized state.
     */
    void reset();
    /**
     * Clean up all expired feature files while keeping all valid feature files received.
     */
    void clean();

    /**
     * Lock the cache, perform any during-operation locking mechanism necessary
     */
    void lockCache();

    /**
     * Unlock the cache
     */
    void unlockCache();

    /**
     * Get a feature from different sources based on its status.
     *
     * @param featureName The name of the feature
     * @param requestStartTime The time when this request initiates
     * @param manifestListener ManifestListener to be notified when manifest is loaded
     * @return a Task object that resolves to the feature
     *
     */
    Task<Feature> getFeatureAsync(final String featureName, long requestStartTime, final ManifestListener manifestListener);

    /**
     * Get a feature specifically for debug mode where the bundle is downloaded from a local server.
     *
     * @param featureName The name of the feature
     * @return a Feature whose manifest is synthesized and whose bundle is served locally via http
     */
    Feature getDebugFeature(String featureName);
}
