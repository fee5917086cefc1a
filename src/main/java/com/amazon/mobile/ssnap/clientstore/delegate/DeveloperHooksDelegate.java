package com.amazon.mobile.ssnap.clientstore.delegate;

import android.net.Uri;

import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;

/**
 * This Delegate will absorb all calls that are tied to app specific implementation details.
 * For example this can insert or alter the signature validator depending on developer settings at runtime.
 */
public interface DeveloperHooksDelegate {

    /**
     * Implementations return null to mean no override. DeveloperHooks only asks for these two
     * overrides and the signature flag when isDebugBuild returns true.
     */
    FeatureProfile overrideExistingFeatureProfile(final FeatureProfile featureProfile);
    FeatureProfile overrideMissingFeatureProfile(final String featureName);
    boolean isSignatureValidationDisabled();
    boolean isDebugBuild();
    Uri getCdnUriOverrideForFeature(String featureName);
    String getLaunchEnvironment();
}
