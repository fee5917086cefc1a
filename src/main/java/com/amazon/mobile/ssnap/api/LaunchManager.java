package com.amazon.mobile.ssnap.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mShop.rendering.FragmentGenerator;

import javax.annotation.Nullable;

/**
 * A manager for launching SSNAP features in MShop.
 *
 * <p>An instance of LaunchManager can be retrieved using {@link SsnapService#getLaunchManager} or
 * an instance of LinkManager can be retrieved using {@link SsnapService#getLinkManager}
 *
 * @see SsnapService#getLaunchManager()
 * @see SsnapService#getLinkManager()
 */
public interface LaunchManager {

    /**
     * Launches the specified feature in a new {@link android.app.Activity}.
     *
     * @param context      The context from which to launch the activity.
     * @param featureName  Name of the feature to be launched.
     * @param launchPoint  Optional entry point name from which the feature launched.
     * @param launchOptions A {@link Bundle} to send to the Feature
     * @return If we were able to launch the feature. When this is {@code false}, we were not able to
     * launch the feature. Check the log for more information.
     */
    boolean launchFeature(Context context,
                          String featureName,
                          String launchPoint,
                          @Nullable Bundle launchOptions);

    /**
     * Launches the specified feature in a new {@link android.app.Activity}.
     *
     * @param context    The context from which to launch the activity.
     * @param launchParams  Data container tht holds all the information needed to launch a new mshop
     *                     screen.
     * @return If we were able to launch the feature. When this is {@code false}, we were not able to
     * launch the feature. Check the log for more information.
     */
    boolean launchFeature(Context context, FeatureLaunchParameters launchParams);


    /**
     * Launches the specified feature in a new {@link android.app.Activity}.
     *
     * @param context      The context from which to launch the activity.
     * @param featureName  Name of the feature to be launched.
     * @param launchPoint  Optional entry point name from which the feature launched.
     * @param launchOptions A {@link Bundle} to send to the Feature
     * @return If we were able to launch the feature. When this is {@code false}, we were not able to
     * launch the feature. Check the log for more information.
     */
    boolean launchFeature(Context context,
                          String featureName,
                          String launchPoint,
                          @Nullable Bundle launchOptions,
                          @Nullable final SsnapFeatureLifecycleListener listener);

    /**
     * Launches the specified feature in a new {@link android.app.Activity}.
     *
     * @param context    The context from which to launch the activity.
     * @param launchParams  Data container tht holds all the information needed to launch a new mshop
     *                     screen.
     * @return If we were able to launch the feature. When this is {@code false}, we were not able to
     * launch the feature. Check the log for more information.
     */
    boolean launchFeature(Context context, FeatureLaunchParameters launchParams,
                          @Nullable final SsnapFeatureLifecycleListener listener);

    /**
     * Creates, but does not launch, a framework {@link Fragment}
     *
     * @param featureName  Name of the feature to be launched.
     * @param launchPoint  Optional entry point name from which the feature launched.
     * @param launchOptions A {@link Bundle} to send to the Feature
     * @return A {@link SsnapFragment} that launches the specified feature.
     */
    SsnapFragment fragmentForFeature(String featureName,
                                     String launchPoint,
                                     @Nullable Bundle launchOptions);

    /**
     * Creates, but does not launch, a framework {@link Fragment}
     *
     * @param featureName  Name of the feature to be launched.
     * @param launchPoint  Optional entry point name from which the feature launched.
     * @param launchOptions A {@link Bundle} to send to the Feature
     * @param listener By using the listener, the client will be notified about event thrown during the
     *                 fetch, download, and parsing process as well as be notified of when the features
     *                 UI is available.
     *
     * @return A {@link SsnapFragment} that launches the specified feature.
     */
    SsnapFragment fragmentForFeature(String featureName,
                                     String launchPoint,
                                     @Nullable Bundle launchOptions,
                                     @Nullable final SsnapFeatureLifecycleListener listener);
    /**
     * Creates, but does not launch, a framework {@link Fragment}
     *
     * @param launchParams  Data container tht holds all the information needed to launch a new mshop
     *                     screen.
     *
     * @return A {@link SsnapFragment} that launches the specified feature.
     */
    SsnapFragment fragmentForFeature(FeatureLaunchParameters launchParams);

    /**
     * @param launchParams  Data container tht holds all the information needed to launch a new mshop
     *                     screen.
     * @param listener By using the listener, the client will be notified about event thrown during the
     *                 fetch, download, and parsing process as well as be notified of when the features
     *                 UI is available.
     *
     * @return A {@link SsnapFragment} that launches the specified feature.
     */
    SsnapFragment fragmentForFeature(FeatureLaunchParameters launchParams,
                                     @Nullable final SsnapFeatureLifecycleListener listener);

    /**
     * Returns a FragmentGenerator to generate the Fragment.
     * @param launchParams  Data container tht holds all the information needed to launch a new mshop
     *                     screen.
     * @return A {@link FragmentGenerator} for the specified feature.
     */
    FragmentGenerator fragmentGeneratorForFeature(FeatureLaunchParameters launchParams);

    /**
     * Initializes the specified bundle without launching it.
     *
     * @param featureName The name of the custom bundle you intend to load, e.g. "checkout".
     */
    void partiallyInitializeFeature(String featureName);

    /**
     * Creates the React Context and Native Modules for the specified feature without loading it.
     *
     * @param featureName The name of the feature you intend to load, e.g. "checkout".
     */
    void prewarmFeature(String featureName);

    /**
     * Fetches the specified feature's resources in preparation for launching it in the future.
     *
     * @param featureName The name of the feature to prefetch, e.g. "checkout".
     */
    void prefetchFeature(String featureName);

    /**
     * Launches a feature by their associated URI.  This will search through all registered features
     * to find the first one which has a NavHandler that recognizes the specified URI. If no feature
     * handlers the uri, this has no effect.
     *
     * @param context {@link Context} used to launch the new {@link Activity}.
     * @param uri {@link Uri} to launch.
     * @return If the {@link Uri} could be successfully handled and launched.
     */
    boolean launchFeatureByUri(Context context, Uri uri);

    /**
     * Launches a feature by their associated URI.  This will search through all registered features
     * to find the first one which has a NavHandler that recognizes the specified URI. If no feature
     * handlers the uri, this has no effect.
     *
     * @param context {@link Context} used to launch the new {@link Activity}.
     * @param uri {@link Uri} to launch.
     * @param listener By using the listener, the client will be notified about event thrown during the
     *                 fetch, download, and parsing process as well as be notified of when the features
     *                 UI is available.
     * @return If the {@link Uri} could be successfully handled and launched.
     */
    boolean launchFeatureByUri(Context context, Uri uri, @Nullable final SsnapFeatureLifecycleListener listener);

    /**
     * Launches the debug menu for MShop SSNAP if it's available.  This will have no effect if the
     * currently running application is a production build.
     *
     * @param context {@link Context} used to launch the activity.
     */
    boolean launchDebugMenu(Context context);

    /**
     * Returns true if the specified feature is registered and ready for launching. False, otherwise.
     *
     * @param featureName The name of the feature to check.
     * @return If the specified feature is ready for launching.
     */
    boolean isFeatureAvailable(String featureName);


    /**
     * Sets the base url of the CDN for the provided featureName.
     *
     * @param featureName  Name of the feature that corresponds to the overridePath
     * @param overridePath The overridePath the featureName CDN should be set to
     * @deprecated call {@link #setCdnUriOverride(String, Uri, boolean)} with resetSsnap = true
     */
    @Deprecated
    void setCdnUriOverride(String featureName, Uri overridePath);

    /**
     * Sets the base url of the CDN for the provided featureName.
     *
     * @param featureName The name of the feature that corresponds to the {@code overridePath}.
     * @param cdnUriOverride {@link Uri} The {@code overridePath} the {@code featureName} CDN should be set to.
     * @param resetSsnap Whether to reset the Ssnap environment when setting the override
     */

    void setCdnUriOverride(String featureName, Uri cdnUriOverride, boolean resetSsnap);
}
