/*
 * Implements the feature-launch API by funnelling its overloads into two paths. Activity launches
 * go through launchActivity, which checks availability, registers the lifecycle listener, logs a
 * launch metric and hands both an Intent and a fragment generator to the NavigationService.
 * Fragment requests register the listener and build a fragment or generator directly, with no
 * availability check. Overloads that take no listener pass the injected default one. Listeners go
 * into the shared SsnapFeatureLifecycleListeners singleton, keyed by feature name, before the
 * Intent or fragment is created. Partial initialisation, CDN overrides and the debug menu act only
 * when Debuggability reports a debug build.
 */
package com.amazon.mobile.ssnap.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import bolts.Task;

import com.amazon.mShop.rendering.FragmentGenerator;
import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.SsnapFeatureLifecycleListeners;
import com.amazon.mobile.ssnap.SsnapFragmentGenerator;
import com.amazon.mobile.ssnap.SsnapFragmentImpl;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.InternalConstants;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.internal.navhandler.UrlInterceptionNavHandler;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureProfile;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import dagger.Lazy;

import java.util.Locale;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LaunchManagerImpl implements LaunchManager {

    private static final String TAG = LaunchManagerImpl.class.getSimpleName();
    @Inject MShopFeatureManager mMShopFeatureManager;
    @Inject SsnapMetricsHelper mMetricsHelper;
    @Inject DebugSettings mDebugSettings;
    /**
     * Lazy, so DebugUtils is only obtained when setCdnUriOverride first needs resetSSNAP.
     */
    @Inject Lazy<DebugUtils> mDebugUtils;
    @Inject Debuggability mDebuggability;
    @Inject ReactInstanceManagerFactory mReactInstanceManagerFactory;
    /**
     * Default listener used by every overload that takes no listener argument.
     */
    @Inject SsnapFeatureLifecycleListener mSsnapFeatureLifecycleListener;

    public LaunchManagerImpl() {
        // Injection runs in the constructor, so every @Inject field is set before any method can
        // be called on a new instance.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public boolean launchFeature(Context context, String featureName, String launchPoint, @Nullable Bundle launchOptions) {
        return launchFeature(context, featureName, launchPoint, launchOptions, mSsnapFeatureLifecycleListener);
    }

    @Override
    public boolean launchFeature(Context context, String featureName, String launchPoint, @Nullable Bundle launchOptions, @Nullable SsnapFeatureLifecycleListener listener) {
        // Throws IllegalArgumentException for a null context. launchFeatureByUri and
        // launchDebugMenu return false for null instead.
        Preconditions.checkArgument(context != null, "Cannot launch an activity with a null Context.");
        // true marks a navigation event. The null attributes mean no view type or progress-bar
        // flag reaches the activity.
        return launchActivity(context, featureName, launchPoint, launchOptions, true, null, listener);
    }

    @Override
    public boolean launchFeature(Context context, FeatureLaunchParameters launchParams) {
        return launchFeature(context, launchParams, mSsnapFeatureLifecycleListener);

    }

    @Override
    public boolean launchFeature(Context context, FeatureLaunchParameters launchParams, @Nullable SsnapFeatureLifecycleListener listener) {
        Preconditions.checkArgument(context != null, "Cannot launch an activity with a null Context.");
        Preconditions.checkArgument(launchParams != null, "Feature launch parameters can't be null");

        // Unlike the String overload, this forwards the parameters' attributes Bundle, carrying
        // the view type and progress-bar flag.
        return launchActivity(context,
                launchParams.getFeatureName(),
                launchParams.getLaunchPoint(),
                launchParams.getLaunchOptions(),
                true,
                launchParams.getLaunchAttributes(),
                listener);
    }

    @Override
    public SsnapFragment fragmentForFeature(final String featureName, final String launchPoint,
                                            @Nullable final Bundle launchOptions) {
        return fragmentForFeature(featureName, launchPoint, launchOptions, mSsnapFeatureLifecycleListener);
    }

    @Override
    public SsnapFragment fragmentForFeature(final String featureName, final String launchPoint,
                                            final @Nullable Bundle launchOptions,
                                            final @Nullable SsnapFeatureLifecycleListener listener) {
        // Logs a launch metric and registers the listener without checking isFeatureAvailable, so
        // a fragment is returned even for a feature name that is not registered.
        mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.FEATURE_LAUNCH, featureName));
        addSsnapFeatureLifecycleListener(featureName, listener);
        // Builds the fragment directly through SsnapFragmentImpl, not through an
        // SsnapFragmentGenerator as the parameter-object overload does.
        return SsnapFragmentImpl.newInstance(featureName, launchPoint, launchOptions, null, true, null);
    }

    @Override
    public SsnapFragment fragmentForFeature(FeatureLaunchParameters launchParams) {
        return fragmentForFeature(launchParams, mSsnapFeatureLifecycleListener);
    }

    @Override
    public SsnapFragment fragmentForFeature(FeatureLaunchParameters launchParams,
                                            @Nullable final SsnapFeatureLifecycleListener listener) {
        Preconditions.checkArgument(launchParams != null, "Feature launch parameters can't be null");

        mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.FEATURE_LAUNCH, launchParams.getFeatureName()));
        addSsnapFeatureLifecycleListener(launchParams.getFeatureName(), listener);

        // Creates SSNAPFragment and pass the Launch Parameters
        return new SsnapFragmentGenerator(launchParams.getFeatureName(),
                launchParams.getLaunchPoint(),
                launchParams.getLaunchOptions(),
                true,
                launchParams.getLaunchAttributes(),
                null).newInstance();
    }

    @Override
    public FragmentGenerator fragmentGeneratorForFeature(FeatureLaunchParameters launchParams) {
        // Registers only the default listener and logs no launch metric. The caller receives a
        // generator, and the fragment is created later when the generator is used.
        addSsnapFeatureLifecycleListener(launchParams.getFeatureName(), mSsnapFeatureLifecycleListener);

        // Creates SSNAPFragment and pass the Launch Parameters as the FragmentGenerator
        return new SsnapFragmentGenerator(launchParams.getFeatureName(),
                launchParams.getLaunchPoint(),
                launchParams.getLaunchOptions(),
                true, launchParams.getLaunchAttributes(), null);
    }

    @Override
    public void partiallyInitializeFeature(final String featureName) {
        // Does nothing outside debug builds, unlike prewarmFeature, which always forwards to the
        // factory.
        if (mDebuggability.isDebugBuild()) {
            mReactInstanceManagerFactory.partiallyInitialize(featureName);
        }
    }

    @Override
    public void prewarmFeature(final String featureName) {
        mReactInstanceManagerFactory.warmFeature(featureName);
    }

    @Override
    public void prefetchFeature(final String featureName) {
        // The method does not wait for the Task. The continuation only records a success or
        // failure counter for the feature.
        final Task<Feature> prefetchFeatureTask = mMShopFeatureManager.prefetchFeature(featureName);
        prefetchFeatureTask.continueWith(task -> {
            // Only a faulted task counts as a failure, so a cancelled task is logged as
            // PREFETCH_FEATURE_SUCCEEDED.
            final SsnapMetricName ssnapMetricName = task.isFaulted() ? SsnapMetricName.PREFETCH_FEATURE_FAILED : SsnapMetricName.PREFETCH_FEATURE_SUCCEEDED;
            mMetricsHelper.logCounter(new SsnapMetricEvent(ssnapMetricName, featureName));
            return task;
        });
    }

    @Override
    public boolean launchFeatureByUri(@Nullable final Context context, @Nullable final Uri uri) {
        return launchFeatureByUri(context, uri, mSsnapFeatureLifecycleListener);
    }

    @Override
    public boolean launchFeatureByUri(@Nullable final Context context, @Nullable final Uri uri, @Nullable final SsnapFeatureLifecycleListener listener) {
        // Null inputs return false rather than throwing as launchFeature does.
        if (uri == null || context == null) {
            return false;
        }
        // When the manager returns no profile for the URI, nothing is launched and the method
        // returns false.
        final MShopFeatureProfile mShopFeatureProfile = mMShopFeatureManager.getFeatureProfileForUri(uri);

        if (mShopFeatureProfile != null) {
            final String  featureName = mShopFeatureProfile.getName();
            Log.d(TAG, String.format(Locale.US, "Launching SSNAP feature '%s' for URL: %s", featureName, uri));
            // A scheme listed in DEEP_LINK_SCHEMES gets the DEEP_LINKING launch point. Every other
            // scheme gets URL_INTERCEPTION.
            final String launchPoint = InternalConstants.MShop.DEEP_LINK_SCHEMES.contains(uri.getScheme()) ? SsnapConstants.LaunchPoints.DEEP_LINKING : SsnapConstants.LaunchPoints.URL_INTERCEPTION;

            final Bundle launchOptions = new Bundle();
            // The whole URI string travels to the feature under the url option.
            launchOptions.putString(SsnapConstants.LaunchOptions.URL, uri.toString());

            final UrlInterceptionNavHandler handler = mShopFeatureProfile.getNavHandlerRegistry().getUrlInterceptionNavHandler(uri);
            final Bundle launchAttributes = new Bundle();
            // The view type comes from the nav handler matched for this specific URI, so two URIs
            // of one feature can open in different views. No progress-bar flag is set.
            launchAttributes.putSerializable(SsnapConstants.LaunchAttributes.LAUNCH_VIEW, handler.getLaunchView());

            return launchActivity(context, featureName, launchPoint, launchOptions, true, launchAttributes, listener);
        }
        return false;
    }

    @Override
    public boolean launchDebugMenu(final Context context) {
        if (!mDebuggability.isDebugBuild()) {
            return false;
        }
        // Uses a fixed feature name and launch point, isNavigationEvent false and the default
        // listener. It still returns false if that feature is not available.
        return launchActivity(context, "ssnap-debug-menu", "SsnapDebugMenu", null, false, null, mSsnapFeatureLifecycleListener);
    }

    private boolean launchActivity(
            @Nullable final Context context,
            final String featureName,
            final String launchPoint,
            @Nullable final Bundle launchOptions,
            final boolean isNavigationEvent,
            @Nullable final Bundle launchAttributes,
            @Nullable final SsnapFeatureLifecycleListener listener) {
        // A null context ends the launch before any listener or metric is recorded.
        if(context == null) {
            return false;
        }
        // Unavailable features are rejected before the listener is registered and before the
        // metric, so a refused launch leaves neither behind.
        if (!this.isFeatureAvailable(featureName)) {
            logFeatureUnavailable(featureName);
            return false;
        }

        addSsnapFeatureLifecycleListener(featureName, listener);
        mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.FEATURE_LAUNCH, featureName));

        // Create activity intent
        final Intent activityIntent = SsnapActivity.createIntent(context,
                featureName,
                launchPoint,
                launchOptions,
                isNavigationEvent,
                launchAttributes,
                null);

        // Create SSNAP fragment generator
        final SsnapFragmentGenerator generator = new SsnapFragmentGenerator(featureName, launchPoint, launchOptions,
                isNavigationEvent, launchAttributes, null);

        // The Intent and the generator are built from the same arguments, leaving the
        // NavigationService to decide how the feature is shown. true means navigation was
        // requested, not that the feature loaded.
        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        navigationService.navigate(context, activityIntent, generator);
        return true;
    }

    private void addSsnapFeatureLifecycleListener(final String featureName, final SsnapFeatureLifecycleListener listener) {
        // Passes the listener, which may be null, to the singleton under the feature name.
        SsnapFeatureLifecycleListeners.getInstance().addSsnapFeatureLifecycleListener(featureName, listener);
    }

    @Override
    public boolean isFeatureAvailable(String featureName) {
        return mMShopFeatureManager.isFeatureAvailable(featureName);
    }

    @Override
    public void setCdnUriOverride(String featureName, Uri overridePath) {
        // This overload always asks for a reset whenever the override actually changes.
        setCdnUriOverride(featureName, overridePath, true);

    }

    @Override
    public void setCdnUriOverride(final String featureName, final Uri cdnUriOverride, final boolean resetSsnap) {
        if (mDebuggability.isDebugBuild()) {
            // Compares against the stored override. An equal URI skips both the reset and the
            // write, so repeating the same call does nothing.
            final boolean isNewValue = !cdnUriOverride.equals(mDebugSettings.getCdnUriOverrideForFeature(featureName));

            if (isNewValue) { // Only update if the URIs actually differ
                // The reset runs before the new override is stored.
                if (resetSsnap) {
                    mDebugUtils.get().resetSSNAP();
                }
                mDebugSettings.setCdnUriOverrideForFeature(featureName, cdnUriOverride);
            }
        }
    }

    private void logFeatureUnavailable(final String featureName) {
        // Only logs a warning; the caller reports the refusal by returning false.
        Log.w(TAG, String.format("Oh ssnap! The feature '%s' is not available.", featureName));
    }
}
