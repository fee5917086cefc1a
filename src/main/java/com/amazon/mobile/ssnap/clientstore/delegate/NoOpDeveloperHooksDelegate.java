/*
 * Implements every developer hook as a default that changes nothing: it offers no feature-profile
 * overrides and no CDN URI or launch environment, and it reports a non-debug build with signature
 * validation on. Because isDebugBuild is false, DeveloperHooks drops any profile override and
 * keeps signature validation on.
 */
package com.amazon.mobile.ssnap.clientstore.delegate;

import android.net.Uri;

import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;

import javax.annotation.Nullable;

public class NoOpDeveloperHooksDelegate implements DeveloperHooksDelegate {
    @Nullable
    @Override
    public FeatureProfile overrideExistingFeatureProfile(FeatureProfile featureProfile) {
        return null;
    }

    @Nullable
    @Override
    public FeatureProfile overrideMissingFeatureProfile(String featureName) {
        return null;
    }

    @Override
    public boolean isSignatureValidationDisabled() {
        return false;
    }

    @Override
    public boolean isDebugBuild() {
        return false;
    }

    @Nullable
    @Override
    public Uri getCdnUriOverrideForFeature(String featureName) {
        return null;
    }

    @Override
    @Nullable
    public String getLaunchEnvironment() {
        return null;
    }
}
