/*
 * Holds the current map of feature name to profile and serves lookups that developer hooks may
 * override. updateFeatures replaces the whole map with a copy, and getFeature and getFeatures
 * apply overrides on each read without storing them, so the stored map only ever holds the
 * supplied profiles. Overrides only apply in a debug build, because DeveloperHooks gates them.
 */
package com.amazon.mobile.ssnap.clientstore.featureintegration;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FeatureManager {
    private Map<String, FeatureProfile> mFeatures;
    private final DeveloperHooks mDeveloperHooks;

    @Inject
    public FeatureManager(final DeveloperHooks developerHooks) {
        mFeatures = new HashMap<>();
        this.mDeveloperHooks = developerHooks;
    }

    /**
     * Copies the map, so later changes to the caller's map do not affect lookups here.
     */
    public void updateFeatures(@Nonnull final Map<String, FeatureProfile> features) {
        mFeatures = new HashMap<>(features);
    }

    @Nullable
    public FeatureProfile getFeature(final String name) {
        // A null or empty name returns null without asking the hooks.
        if (!Strings.isNullOrEmpty(name) && mFeatures != null) {
            final FeatureProfile featureProfile = mFeatures.get(name);
            /*
            If there is no feature, we'll try an override anyway.
            For all other cases, we use the existing field profile to get optional alternates.
             */
            FeatureProfile overriden;
            if (featureProfile == null) {
                overriden = mDeveloperHooks.overrideMissingFeatureProfile(name);
            } else {
                overriden = mDeveloperHooks.overrideExistingFeatureProfile(featureProfile);
            }

            // For example, a missing name with no override gives null, while an existing profile
            // with no override is returned unchanged.
            return overriden != null ? overriden : featureProfile;
        }
        return null;
    }

    public Map<String, FeatureProfile> getFeatures() {
        Map<String, FeatureProfile> result = new HashMap<>(mFeatures);
        // Unlike getFeature, this only overrides names already in the map and never adds profiles
        // through overrideMissingFeatureProfile.
        if (mDeveloperHooks.isDebugBuild()) {
            for (Map.Entry<String, FeatureProfile> entry: mFeatures.entrySet()) {
                FeatureProfile featureProfile = mDeveloperHooks.overrideExistingFeatureProfile(entry.getValue());
                // Keep the original profile when there is no override
                if (featureProfile != null) {
                    result.put(entry.getKey(), featureProfile);
                }
            }
        }
        return result;
    }
}
