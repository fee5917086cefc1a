/*
 * Adapts a feature profile to the string-keyed store calls by passing along only the profile's
 * name. Feature requests go to the FeatureStore, and manifest requests go straight to the
 * ManifestStore, with the fetch wrapper stripped off.
 */
package com.amazon.mobile.ssnap.clientstore.featurestore;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.featurefetcher.FeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.featureintegration.SsnapFeatureProfile;
import com.amazon.mobile.ssnap.clientstore.manifeststore.ManifestStore;
import com.amazon.mobile.ssnap.clientstore.manifeststore.SsnapManifest;

import javax.inject.Inject;

/**
 * Implements the FeatureFetcher interface for SSNAP features and manifests
 */
public class SsnapFeatureFetcher implements FeatureFetcher<SsnapFeatureProfile, SsnapManifest> {
    private final FeatureStore mFeatureStore;
    private final ManifestStore mManifestStore;

    @Inject
    public SsnapFeatureFetcher(FeatureStore featureStore,
                    ManifestStore manifestStore) {
        mFeatureStore = featureStore;
        mManifestStore = manifestStore;
    }

    @Override
    public Task<Feature> getFeatureAsync(SsnapFeatureProfile featureProfile,
                                         long requestStartTime,
                                         ManifestListener manifestListener) {

        // Only the profile's name reaches the store; the timing start and listener are passed
        // through unchanged.
        return mFeatureStore.getFeatureAsync(featureProfile.getName(), requestStartTime, manifestListener);
    }

    @Override
    public Task<SsnapManifest> getManifestAsync(SsnapFeatureProfile featureProfile) {
        Task<FetchResponse<SsnapManifest>> resultTask = mManifestStore.getManifestAsync(featureProfile.getName());

        // With onSuccess, a faulted or cancelled manifest task passes through as is, and the
        // continuation runs only to unwrap a successful FetchResponse into its manifest.
        return resultTask.onSuccess(new Continuation<FetchResponse<SsnapManifest>, SsnapManifest>() {
            @Override
            public SsnapManifest then(Task<FetchResponse<SsnapManifest>> task) {
                return task.getResult().getResponse();
            }
        });
    }

    @Override
    public void reset() {
        // Only the feature store is reset here; the separately injected manifest store is not
        // reset directly.
        mFeatureStore.reset();
    }
}
