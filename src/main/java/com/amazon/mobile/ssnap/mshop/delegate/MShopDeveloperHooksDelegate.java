/*
 * Applies debug settings to SSNAP feature profiles before they are used. An existing MShop profile
 * is rebuilt with debug ABS segments for the current launch environment and with an overriding
 * base CDN URL when one is set. A missing profile is made up from the override URL, but never in a
 * prod launch. The other hooks pass straight through to DebugSettings or Debuggability, and both
 * profile hooks resolve the CDN URL through the same private helper.
 */
package com.amazon.mobile.ssnap.mshop.delegate;

import android.net.Uri;

import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.mshop.featureintegration.DebugConfigurationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureProfile;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsFeatureConfigImpl;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsSegmentsInfo;
import com.google.common.collect.ImmutableMap;

public class MShopDeveloperHooksDelegate implements DeveloperHooksDelegate {
    private final Debuggability mDebuggability;
    private final DebugSettings mDebugSettings;
    private final DebugConfigurationFileManager mDebugConfigurationFileManager;

    public MShopDeveloperHooksDelegate(final Debuggability debuggability, final DebugSettings debugSettings, final DebugConfigurationFileManager debugConfigurationFileManager) {
        mDebuggability = debuggability;
        mDebugSettings = debugSettings;
        mDebugConfigurationFileManager = debugConfigurationFileManager;
    }

    @Override
    public FeatureProfile overrideExistingFeatureProfile(final FeatureProfile featureProfile) {
        // Only MShopFeatureProfile can be rebuilt here, so any other profile type is returned
        // exactly as given.
        if (!(featureProfile instanceof MShopFeatureProfile)) {
            return featureProfile;
        }

        final MShopFeatureProfile profile = (MShopFeatureProfile) featureProfile;
        // Overrides are applied to this builder, which is built and returned even when no override
        // applied.
        final MShopFeatureProfile.Builder builder = profile.buildUpon();

        final AbsFeatureConfigImpl featureConfig = profile.getAbsFeatureConfig();
        if (featureConfig != null) {
            final String featureId = featureConfig.getFeatureId();
            final String weblabName = featureConfig.getWeblabName();

            // Segments are chosen by launch environment; when none exist, the profile keeps its
            // current ABS config, and when they do, the feature id and weblab name are carried
            // over unchanged.
            final AbsSegmentsInfo segmentInfo = mDebugConfigurationFileManager.getDebugConfigurationFile().getAbsDebugSegments(mDebugSettings.getLaunchEnvironment());
            if (segmentInfo != null) {
                builder.absFeatureConfig(new AbsFeatureConfigImpl(featureId, weblabName, segmentInfo));
            }
        }

        final Uri overridingUri = getOverriddenBaseCdnUrl(profile.getName());
        if (overridingUri != null) {
            // Besides setting the override URL, this clears the launch weblab and replaces the
            // per-key CDN URL map with an empty one.
            builder.baseCdnUrl(overridingUri).launchWeblab(null).baseCdnUrls(ImmutableMap.<String, Uri> of());
        }
        return builder.build();
    }

    @Override
    public FeatureProfile overrideMissingFeatureProfile(final String featureName) {
        // In a prod launch a missing feature stays missing, whatever CDN overrides are set.
        if (mDebugSettings.isProdLaunch()) {
            return null;
        }

        final Uri overridingUri = getOverriddenBaseCdnUrl(featureName);
        if (overridingUri == null) {
            return null;
        }

        // The made-up profile carries only the feature name and the override URL.
        return new MShopFeatureProfile.Builder()
            .featureName(featureName)
            .baseCdnUrl(overridingUri)
            .build();
    }

    @Override
    public boolean isSignatureValidationDisabled() {
        return !mDebugSettings.isSignatureVerificationEnabled();
    }

    @Override
    public boolean isDebugBuild() {
        return mDebuggability.isDebugBuild();
    }

    @Override
    public Uri getCdnUriOverrideForFeature(final String feature) {
        return mDebugSettings.getCdnUriOverrideForFeature(feature);
    }

    @Override
    public String getLaunchEnvironment() {
        return mDebugSettings.getLaunchEnvironment();
    }

    private Uri getOverriddenBaseCdnUrl(final String featureName) {
        // The global override wins: when it is enabled, a per-feature override is ignored even if
        // set, unlike getCdnUriOverrideForFeature above, which reads only the per-feature value.
        return mDebugSettings.isGlobalCdnOverrideEnabled()
            ? mDebugSettings.getGlobalCdnOverride()
            : mDebugSettings.getCdnUriOverrideForFeature(featureName);
    }
}
