/*
 * Picks which fetcher loads a given feature profile. An AbsFeatureProfile with an enabled ABS
 * config goes to an ABS fetcher: the debug one only in a debug build whose launch environment is
 * "local" and which has a CDN URI override for that feature. Otherwise a SsnapFeatureProfile goes
 * to the SSNAP fetcher, and anything else gets the shared invalid fetcher, whose tasks fail.
 */
package com.amazon.mobile.ssnap.clientstore.featurefetcher;

import android.net.Uri;

import com.amazon.mobile.ssnap.clientstore.abs.AbsDebugFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureConfig;
import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureProfile;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featureintegration.SsnapFeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featurestore.SsnapFeatureFetcher;
import com.google.common.annotations.VisibleForTesting;

import javax.inject.Inject;

public class FeatureFetcherSelector {

    private final AbsFeatureFetcher mAbsFeatureFetcher;
    private final SsnapFeatureFetcher mSsnapFeatureFetcher;
    private final AbsDebugFeatureFetcher mAbsDebugFeatureFetcher;
    private final DeveloperHooks mDeveloperHooks;

    @Inject
    public FeatureFetcherSelector(final SsnapFeatureFetcher ssnapFeatureFetcher,
                                  final AbsFeatureFetcher absFeatureFetcher,
                                  final AbsDebugFeatureFetcher absDebugFeatureFetcher,
                                  final DeveloperHooks developerHooks) {
        this.mSsnapFeatureFetcher = ssnapFeatureFetcher;
        this.mAbsFeatureFetcher = absFeatureFetcher;
        this.mAbsDebugFeatureFetcher = absDebugFeatureFetcher;
        this.mDeveloperHooks = developerHooks;
    }

    /**
     * The ABS check runs first, so a profile that qualifies for ABS never reaches the
     * SsnapFeatureProfile branch; a null profile, or an ABS profile whose config is missing or
     * disabled and which is not a SsnapFeatureProfile, falls through to the invalid fetcher.
     */
    public FeatureFetcher getFeatureFetcher(final FeatureProfile featureProfile) {
        if (shouldLoadFromAbs(featureProfile)) {
            return shouldUseAbsDebug(featureProfile) ? mAbsDebugFeatureFetcher : mAbsFeatureFetcher;
        } else if (featureProfile instanceof SsnapFeatureProfile) {
            return mSsnapFeatureFetcher;
        } else {
            return InvalidFeatureFetcher.INSTANCE;
        }
    }

    @VisibleForTesting
    boolean shouldUseAbsDebug(final FeatureProfile featureProfile) {
        boolean shouldUseAbsDebug = false;
        if (!mDeveloperHooks.isDebugBuild()) {
            return false;
        }

        Uri url = mDeveloperHooks.getCdnUriOverrideForFeature(featureProfile.getName());
        // The literal is the receiver, so a null launch environment simply compares false; for
        // example, environment "local" with a null URI still yields the normal ABS fetcher.
        if ("local".equals(mDeveloperHooks.getLaunchEnvironment()) && url != null) {
            shouldUseAbsDebug = true;
        }
        return shouldUseAbsDebug;
    }

    @VisibleForTesting
    boolean shouldLoadFromAbs(final FeatureProfile featureProfile) {
        // Also false for null, since instanceof rejects null.
        if (featureProfile instanceof AbsFeatureProfile) {
            final AbsFeatureConfig absFeatureConfig = ((AbsFeatureProfile) featureProfile).getAbsFeatureConfig();
            return absFeatureConfig != null && absFeatureConfig.isEnabled();
        }

        return false;
    }

    public SsnapFeatureFetcher getSsnapFeatureFetcher() {
        return mSsnapFeatureFetcher;
    }

    public AbsFeatureFetcher getAbsFeatureFetcher() {
        return mAbsFeatureFetcher;
    }
}
