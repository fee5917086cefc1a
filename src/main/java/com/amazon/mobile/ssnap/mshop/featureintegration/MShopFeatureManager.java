package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceChangeListener;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The MShop specific Ssnap Feature Manager implementation. This class on a high level manages
 * the life cycle and encapsulation of {@link Task} objects for concurrent {@link #prefetchFeature(String)}
 * calls, returning pre-fetched {@link Feature} as well as performing look ups of features.
 */
public class MShopFeatureManager {

    private List<String> mPrefetchableFeatures;
    private ClientStore mClientStore;

    /** Tracker to avoid concurrent prefetching calls */
    private Map<String, Task<Feature>> mActivePrefetches;
    private FeatureIntegrationFileManager mFeatureIntegrationFileManager;

    public MShopFeatureManager(
            ClientStore clientStore,
            MarketplaceDelegate marketplaceDelegate,
            FeatureIntegrationFileManager featureIntegrationFileManager,
            List<String> prefetchableFeatures){

        mClientStore = clientStore;
        mFeatureIntegrationFileManager = featureIntegrationFileManager;
        // reset() repeats this call whenever the marketplace changes, so the feature list is
        // refreshed at construction and again on each change.
        mFeatureIntegrationFileManager.updateLatestFeaturesToFeatureManager();

        mPrefetchableFeatures = prefetchableFeatures;

        mActivePrefetches = new HashMap<>();

        // Every marketplace change resets all registered profiles, so each one takes its launch
        // weblab treatment again on next use.
        marketplaceDelegate.registerMarketplaceChangeListener(new MarketplaceChangeListener() {
            @Override
            public void onMarketplaceChanged(String oldMarketplace, String newMarketplace) {
                reset();
            }
        });
    }

    /**
     * Pre-fetches a feature based on name. If a pre-fetch task is already running for that feature
     * then this method will return that {@link Task} instead of spawn a new one thereby avoiding
     * multiple concurrent downloads.
     *
     * If the request is not a pre-fetchable feature defined in the prefetchable list {@link #mPrefetchableFeatures}
     * or if the feature is not available then this method returns a {@link Task} with an exception.
     *
     * @param name name of the feature.
     * @return a {@link Task} with the {@link Feature} or exception.
     */
    public Task<Feature> prefetchFeature(String name){
        // A null or unlisted name fails here. The error comes back as a failed Task rather than
        // being thrown, so callers handle it in their continuation.
        if(!mPrefetchableFeatures.contains(name) || !isFeatureAvailable(name)){
            return Task.forError(new IllegalArgumentException(name + " is not available or not whitelisted for prefetchFeature()"));
        }

        return getPrefetchTask(name);
    }

    /**
     * Returns the running prefetch task for the feature or starts a new one. Synchronized since it
     * modifies the shared map of active prefetches.
     * @param name name of the feature.
     */
    private synchronized Task<Feature> getPrefetchTask(final String name) {
        Task<Feature> task = mActivePrefetches.get(name);
        if(task == null){
            task = mClientStore.getFeatureAsync(name);

            // The task goes into the map before the continuation is attached. A continuation on an
            // already finished task can run at once, and the removal must come after the put or a
            // stale entry would stay.
            mActivePrefetches.put(name, task);

            // Once the prefetch is resolved. Remove it from the queue.
            task.continueWith(new Continuation<Feature, Object>() {
                @Override
                public Object then(Task<Feature> task) throws Exception {
                    // Failed and cancelled tasks are removed too, so a later call starts a fresh
                    // fetch instead of reusing the error.
                    synchronized (MShopFeatureManager.this) {
                        mActivePrefetches.remove(name);
                    }
                    return task;
                }
            });
        }

        return task;
    }

    /**
     * Fetches a {@link MShopFeatureProfile} specified by its name
     */
    public MShopFeatureProfile getFeatureProfileByName(String name) {
        return (MShopFeatureProfile) mClientStore.getFeatureProfile(name);
    }

    @Nullable
    public MShopFeatureProfile getFeatureProfileForUri(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }

        final Map<String, FeatureProfile> profiles = mClientStore.getRegisteredFeatureProfiles();
        if (profiles == null) {
            return null;
        }

        // Each registered profile is cast, so every registered profile must be an
        // MShopFeatureProfile. A matching but unlaunchable profile returns false from
        // canHandleLink, so the search moves on. If several profiles match, the map's iteration
        // order picks the one returned.
        for (final FeatureProfile profile : profiles.values()) {
            final MShopFeatureProfile mShopFeatureProfile = (MShopFeatureProfile) profile;
            if (mShopFeatureProfile.canHandleLink(uri)) {
                return mShopFeatureProfile;
            }
        }
        return null;
    }

    @Nullable
    public String getFeatureNameFromUri(@Nullable Uri uri) {
        final MShopFeatureProfile mShopFeatureProfile = getFeatureProfileForUri(uri);
        if (mShopFeatureProfile != null) {
            return mShopFeatureProfile.getName();
        }
        return null;
    }

    /**
     * Checks if the feature represented by name is available. Features can go unavailable for reasons
     * such as ssnap being unavailable, an unsupported device flavor or a disabled launch weblab.
     *
     * @param name name of the feature
     * @return TRUE if the feature is available, please see {@link MShopFeatureProfile#isAvailable()}
     */
    public boolean isFeatureAvailable(String name){
        if(Strings.isNullOrEmpty(name)){
            return false;
        }

        MShopFeatureProfile profile = getFeatureProfileByName(name);

        return profile != null && profile.isAvailable();
    }

    /**
     * <p>
     * Reset the feature manager, which triggers resets feature profiles.
     * Feature Profiles can choose to evict any memoized objects representing stale
     * runtime state. This is crucial for whenever the marketplace changes which causes
     * situations where weblabs need to be snapshotted again.
     * </p>
     **/
    public void reset() {
        // The refresh runs before the profiles are read, so the profiles reset here are the latest
        // registered ones.
        mFeatureIntegrationFileManager.updateLatestFeaturesToFeatureManager();
        Map<String, FeatureProfile> profiles = mClientStore.getRegisteredFeatureProfiles();
        if (profiles == null) {
            return;
        }
        for (final FeatureProfile profile : profiles.values()) {
            final MShopFeatureProfile mShopFeatureProfile = (MShopFeatureProfile) profile;
            mShopFeatureProfile.reset();
        }
    }
}
