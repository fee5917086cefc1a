/*
 * Wraps a DeveloperHooksDelegate so that profile overrides and disabling signature validation only
 * take effect when the delegate reports a debug build. The CDN URI and launch environment lookups
 * are passed straight through, so callers such as FeatureFetcherSelector must check isDebugBuild
 * themselves.
 */
package com.amazon.mobile.ssnap.clientstore.developerhooks;

import android.net.Uri;

import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class DeveloperHooks {
    private final DeveloperHooksDelegate mDeveloperHooksDelegate;

    @Inject
    public DeveloperHooks(
            DeveloperHooksDelegate developerHooksDelegate
    ) {
        this.mDeveloperHooksDelegate = developerHooksDelegate;
    }

    @Nullable
    public FeatureProfile overrideExistingFeatureProfile(final FeatureProfile featureProfile) {
        // In a non-debug build the delegate is never asked, and the null result tells callers to
        // keep their own profile.
        return isDebugBuild() ? mDeveloperHooksDelegate.overrideExistingFeatureProfile(featureProfile) : null;
    }

    @Nullable
    public FeatureProfile overrideMissingFeatureProfile(final String featureName) {
        return isDebugBuild() ? mDeveloperHooksDelegate.overrideMissingFeatureProfile(featureName) : null;
    }

    public boolean isSignatureValidationDisabled() {
        // Short-circuits, so a release build never consults the delegate and always keeps
        // validation on.
        return isDebugBuild() && mDeveloperHooksDelegate.isSignatureValidationDisabled();
    }

    public boolean isDebugBuild() {
        return mDeveloperHooksDelegate.isDebugBuild();
    }

    /**
     * Not gated on the debug flag; the result may be null when there is no override.
     */
    public Uri getCdnUriOverrideForFeature(String featureName) {
        return mDeveloperHooksDelegate.getCdnUriOverrideForFeature(featureName);
    }

    @Nullable
    public String getLaunchEnvironment() {
        return mDeveloperHooksDelegate.getLaunchEnvironment();
    }
}
