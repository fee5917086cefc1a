package com.amazon.mobile.ssnap.clientstore.featurefetcher;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;

import javax.annotation.Nullable;

/**
 * Fetches the features of one kind of profile, with the manifest type that kind uses.
 *
 * @param <P> the profile type the fetcher serves
 * @param <M> the manifest type it produces
 */
public interface FeatureFetcher<P extends FeatureProfile, M extends Manifest> {

    /**
     * @param featureProfile profile of the feature to fetch
     * @param requestStartTime elapsed real time at which the request started, for the duration metrics
     * @param manifestListener told once the manifest is loaded, if not null
     * @return task that resolves to the feature with its manifest and bundle
     */
    Task<Feature> getFeatureAsync(P featureProfile, long requestStartTime, @Nullable ManifestListener manifestListener);

    /**
     * @return task that resolves to the feature's manifest only
     */
    Task<M> getManifestAsync(P featureProfile);

    /**
     * Drops what the fetcher keeps in memory.
     */
    void reset();
}
