/*
 * Fetcher returned by FeatureFetcherSelector when a profile fits none of the supported kinds. Its
 * fetch methods do not throw; they return Tasks already failed with an IllegalArgumentException,
 * so the error reaches callers through the normal task chain.
 */
package com.amazon.mobile.ssnap.clientstore.featurefetcher;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;

import javax.annotation.Nullable;

final class InvalidFeatureFetcher implements FeatureFetcher<FeatureProfile, Manifest> {

    /**
     * One shared instance is enough because the class keeps no state; the private constructor
     * prevents any other instance.
     */
    static final InvalidFeatureFetcher INSTANCE = new InvalidFeatureFetcher();

    private InvalidFeatureFetcher() { }

    @Override
    public Task<Feature> getFeatureAsync(final FeatureProfile featureProfile, final long timeoutMs, @Nullable final ManifestListener listener) {
        return Task.forError(new IllegalArgumentException(getErrorMessage(featureProfile)));
    }

    @Override
    public Task<Manifest> getManifestAsync(final FeatureProfile featureProfile) {
        return Task.forError(new IllegalArgumentException(getErrorMessage(featureProfile)));
    }

    @Override
    public void reset() { }

    /**
     * Uses the profile's string form, so a null profile shows up as "null" in the message.
     */
    private static String getErrorMessage(final FeatureProfile featureProfile) {
        return "Should be an instance of SsnapFeatureProfile or an active AbsFeatureProfile but was: " + featureProfile;
    }
}
