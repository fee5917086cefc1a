package com.amazon.mobile.ssnap.api;

import android.content.Context;
import android.view.View;

import javax.annotation.Nullable;

/**
 * Told of the stages of a feature launch in a {@link SsnapFragment}; it may supply the views shown
 * while the feature loads and when it fails.
 */
public interface SsnapFeatureLifecycleListener {

    /**
     * @return the view shown while the feature loads, or null for none.
     */
    @Nullable
    View onFeatureLaunchStart(Context context, FeatureLaunchParameters launchParameters, SsnapFragment ssnapFragment);

    void onFeatureLaunchComplete(Context context, FeatureLaunchParameters launchParameters, SsnapFragment ssnapFragment);

    /**
     * @return the view shown when the feature fails, or null for none.
     */
    @Nullable
    View onSorryScreen(Context context, FeatureLaunchParameters launchParameters, SsnapFragment ssnapFragment,
                       @Nullable Exception exception);
}
