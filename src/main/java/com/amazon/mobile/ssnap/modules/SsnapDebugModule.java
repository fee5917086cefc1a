/*
 * Exposes debug operations to JavaScript under the name DebugModule. It can launch a feature from
 * a local packager core, or from the feature store with a per-feature CDN override. It can also
 * download and write the feature integration file, reset state, prefetch a URL, and read or write
 * debug settings. Settings arrive as a ReadableMap keyed by the string constants below:
 * updateAdvancedSettings copies any keys that are present into the shared DebugSettings,
 * readAdvancedSettingsAsync returns them under the same keys, and getConstants exports those key
 * names and the environment strings. All dependencies are field-injected in the constructor,
 * before any bridge call can reach them.
 */
package com.amazon.mobile.ssnap.modules;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.SsnapFragmentGenerator;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.DebugUtils;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.common.base.Predicate;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.Request;

/**
 * React Native module encapsulating debug native functionality.
 */
public class SsnapDebugModule extends BaseSsnapNativeModule {

    private static final String TAG = SsnapDebugModule.class.getSimpleName();

    /**
     * Returned by getName, so JavaScript finds this module by this name.
     */
    private static final String MODULE_NAME = "DebugModule";
    /**
     * Keys shared by the settings map from JavaScript and the map built by
     * readAdvancedSettingsAsync; all of them except LAUNCH_MODAL are also exported through
     * getConstants.
     */
    private static final String SIGNATURE_VERIFICATION_ENABLED = "signatureVerificationEnabled";
    private static final String RELEASE_EXCEPTION_HANDLER_ENABLED = "releaseExceptionHandlerEnabled";
    private static final String GLOBAL_CDN_OVERRIDE_ENABLED = "globalCDNOverrideEnabled";
    private static final String SELECTED_LAUNCH_ENVIRONMENT = "selectedEnvironment";
    private static final String DOWNLOAD_FIF_ENABLED = "fifDownloadEnabled";
    /**
     * Read only by getLaunchModal and never written back by readAdvancedSettingsAsync.
     */
    private static final String LAUNCH_MODAL = "launchModal";

    @Inject
    CoreManager mCoreManager;

    @Inject
    SsnapMetricsHelper mMetricsHelper;

    @Inject
    DebugSettings mDebugSettings;

    @Inject
    DebugUtils mDebugUtils;

    @Inject
    LaunchManager mLaunchManager;

    @Inject
    FeatureIntegrationFileManager mFeatureIntegrationFileManager;

    @Inject
    PrefetchManagerImpl prefetchManager;

    public SsnapDebugModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Must run before any @ReactMethod is called, since each of them reads an injected field.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    /**
     * Launches a feature using a debug core provided for the local packager.
     */
    @ReactMethod
    public void launchFromPackager(final String featureName, String launchPoint, ReadableMap settings, ReadableMap launchOptions) {
        // Runs outside the try block, so a bad settings value throws to the caller instead of
        // showing the toast, and the settings are stored even if the launch below fails.
        updateAdvancedSettings(settings);
        try {
            Task<Core> core = mCoreManager.provideDebugCore(featureName);
            // Blocks the thread the bridge calls this method on until the debug core task ends.
            core.waitForCompletion();
            if (core.isFaulted()) {
                // A faulted task goes to the catch block below, so getResult is only reached on
                // success.
                throw core.getError();
            }

            // Only the launch view type comes from settings here; the launch options travel in the
            // intent built by getLaunchIntent.
            FeatureLaunchParameters launchParams =
                new FeatureLaunchParameters.Builder().launchViewType(getLaunchModal(settings)).build();
            // core parameter contains the core UUID.
            Intent intent = getLaunchIntent(featureName, launchPoint, launchOptions, core.getResult().getCoreUuid(), launchParams);
            // Built from the same extras the intent carries, so the fragment and the activity see
            // the same arguments.
            SsnapFragmentGenerator generator = new SsnapFragmentGenerator(intent.getExtras());

            ShopKitProvider.getService(NavigationService.class)
                .navigate(getCurrentActivity(), intent, generator);
        } catch (Exception exception) {
            // No result goes back to JavaScript on failure; the only signals are this toast and
            // the log line.
            Toast.makeText(getCurrentActivity(), "Unable to start the feature!", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error starting from local packager: " + Log.getStackTraceString(exception));
        }
    }

    /**
     * Launches a feature from FeatureStore.
     */
    @ReactMethod
    public void launchFromFeatureStoreAsync(final String featureName,
                                            String launchPoint,
                                            String cdnUri,
                                            ReadableMap settings,
                                            ReadableMap launchOptions,
                                            Promise promise) {
        try {
            final Uri uri = Uri.parse(cdnUri);
            // An environment equal to "prod" in any case clears the feature's CDN override; a
            // missing key, a missing map or any other environment stores cdnUri as the override.
            // For example, "Prod" removes the override, while "gamma" calls setCdnUriOverride with
            // the parsed URI.
            if (settings != null && settings.hasKey(SELECTED_LAUNCH_ENVIRONMENT) && settings.getString(SELECTED_LAUNCH_ENVIRONMENT).equalsIgnoreCase("prod")) {
                mDebugSettings.removeCdnUriOverrideForFeature(featureName);
            } else {
                setCdnUriOverride(featureName, uri);
            }

            updateAdvancedSettings(settings);
            Bundle options = Arguments.toBundle(launchOptions);
            FeatureLaunchParameters flp = new FeatureLaunchParameters.Builder()
                .launchBundle(featureName)
                .launchPoint(launchPoint)
                .launchOptions(options)
                .launchViewType(getLaunchModal(settings)).build();

            // A false return rejects with a fixed message, and any exception in the try block
            // rejects with the exception itself, so the promise is settled exactly once.
            boolean launched = mLaunchManager.launchFeature(getCurrentActivity(), flp);
            if (launched) {
                promise.resolve(null);
            } else {
                promise.reject("Error", "The feature doesn't exist or Weblab is not turned on");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error launching from FeatureStore: " + Log.getStackTraceString(e));
            promise.reject("Error", e);
        }
    }

    /**
     * Downloads FIF and writes it to disk.
     *
     * @param cdnOverride the cdnUri for debug FIF
     * @param promise     the promise to resolve or reject.
     */
    @ReactMethod
    public void downloadFeatureIntegrationFileAsync(final String cdnOverride,
                                                    final Promise promise) {
        // set the cdn override
        mDebugSettings.setFifCdnOverride(cdnOverride);

        // The override is stored before the download starts. The download task feeds writeToDisk,
        // and the continuation settles the promise from the write task: a fault rejects with its
        // message, a true result resolves with null, and a false or null result rejects with a
        // fixed message.
        mFeatureIntegrationFileManager.writeToDisk(mFeatureIntegrationFileManager.downloadFeatureIntegFileAsync())
                .continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) throws Exception {
                if (task.isFaulted()) {
                    promise.reject("Error", task.getError().getMessage());
                } else if (task.getResult() != null && task.getResult().booleanValue() == true) {
                    promise.resolve(null);
                } else {
                    promise.reject("Error", "Fail to write to disk!");
                }

                return null;
            }
        });
    }

    /**
     * Resets SSNAP through the debug utils and clears the debug shared preferences.
     */
    @ReactMethod
    public void resetSSNAP() {
        // SSNAP is reset first, and then the debug preferences are cleared.
        mDebugUtils.resetSSNAP();
        mDebugSettings.clearDebugSharedPreferences();
    }

    @ReactMethod
    public void resetFeatureIntegrationFile() {
        mDebugUtils.resetFeatureIntegrationFile();
    }

    @ReactMethod
    public void getFIFVersion(Promise promise) {
        // Resolves with whatever version the currently loaded integration file reports.
        promise.resolve(mFeatureIntegrationFileManager.getFeatureIntegrationFile().getVersion());
    }

    @ReactMethod
    public void simulateNativeModuleCrash() {
        // Throws straight out of a bridge method, so the native-module error path can be seen on
        // demand.
        throw new RuntimeException("You should be seeing an error message now");
    }

    @ReactMethod
    public void prefetch(final String uri) {
        // The predicate matches only a request whose URL string equals the given uri exactly.
        // Request.Builder.url throws on an unparseable uri before anything is added to the
        // prefetch manager.
        prefetchManager.add(new Request.Builder().url(uri).build(), new Predicate<Request>() {
            @Override
            public boolean apply(Request request) {
                return uri.equals(request.url().toString());
            }
        });
    }

    /**
     * Each key is applied only if present, so a partial map leaves the other settings as they
     * were, and a null map changes nothing. The FIF download flag is not read here; it is set
     * through setDownloadFIFEnabled.
     */
    private void updateAdvancedSettings(ReadableMap settings) {
        if (settings != null) {
            if (settings.hasKey(SIGNATURE_VERIFICATION_ENABLED)) {
                mDebugSettings.setSignatureVerificationEnabled(
                        settings.getBoolean(SIGNATURE_VERIFICATION_ENABLED));
            }

            if (settings.hasKey(RELEASE_EXCEPTION_HANDLER_ENABLED)) {
                mDebugSettings.setReleaseReactExceptionHandlerEnabled(
                        settings.getBoolean(RELEASE_EXCEPTION_HANDLER_ENABLED));
            }

            if (settings.hasKey(SELECTED_LAUNCH_ENVIRONMENT)) {
                mDebugSettings.setLaunchEnvironment(
                        settings.getString(SELECTED_LAUNCH_ENVIRONMENT));
            }

            if (settings.hasKey(GLOBAL_CDN_OVERRIDE_ENABLED)) {
                mDebugSettings.setGlobalCdnOverrideEnabled(
                        settings.getBoolean(GLOBAL_CDN_OVERRIDE_ENABLED));
            }

        }
    }

    /**
     * A null map or a missing key gives LaunchView.DEFAULT; otherwise the string is mapped by
     * LaunchView.fromString.
     */
    private SsnapConstants.LaunchView getLaunchModal(ReadableMap settings) {
        return (settings != null && settings.hasKey(LAUNCH_MODAL)) ? SsnapConstants.LaunchView.fromString(
            settings.getString(LAUNCH_MODAL)) : SsnapConstants.LaunchView.DEFAULT;
    }

    @ReactMethod
    public void setDownloadFIFEnabled(boolean enableDownloadFIF) {
        mDebugSettings.setDownloadFIFEnabled(enableDownloadFIF);
    }

    /**
     * Reads the advanced settings and returns it in the promise resolution.
     *
     * @param promise Promise
     */
    @ReactMethod
    public void readAdvancedSettingsAsync(Promise promise) {
        // Uses the keys that updateAdvancedSettings reads, plus DOWNLOAD_FIF_ENABLED, so
        // JavaScript can read this map, change it and send it back.
        WritableMap options = Arguments.createMap();
        options.putBoolean(SIGNATURE_VERIFICATION_ENABLED, mDebugSettings.isSignatureVerificationEnabled());
        options.putBoolean(RELEASE_EXCEPTION_HANDLER_ENABLED, mDebugSettings.isReleaseReactExceptionHandlerEnabled());
        options.putString(SELECTED_LAUNCH_ENVIRONMENT, mDebugSettings.getLaunchEnvironment());
        options.putBoolean(GLOBAL_CDN_OVERRIDE_ENABLED, mDebugSettings.isGlobalCdnOverrideEnabled());
        options.putBoolean(DOWNLOAD_FIF_ENABLED, mDebugSettings.isDownloadFifEnabled());

        promise.resolve(options);
    }


    private Intent getLaunchIntent(String featureName,
                                   String launchPoint,
                                   ReadableMap options,
                                   UUID uuid,
                                   FeatureLaunchParameters launchParams) {
        // Counts a FEATURE_LAUNCH metric each time a packager launch intent is built, before
        // navigation is attempted.
        mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.FEATURE_LAUNCH, featureName));
        // Null options give a null bundle, not an empty one.
        Bundle launchOptions = (options != null) ? Arguments.toBundle(options) : null;
        // The uuid is the debug core's UUID from launchFromPackager, and the boolean argument is
        // always false on this path.
        return SsnapActivity.createIntent(
            getCurrentActivity(),
            featureName,
            launchPoint,
            launchOptions,
            false,
            launchParams.getLaunchAttributes(),
            uuid);
    }

    /**
     * Writes only when the new URI differs from the stored one for this feature. It then sets the
     * feature's override, the global override and, for any feature other than ssnap-shell, the
     * ssnap-shell override, all to the same URI. Example: launching "foo" with a new gamma URI
     * sets all three; launching "foo" again with that URI writes nothing.
     */
    private void setCdnUriOverride(final String featureName, final Uri newCdnUri) {
        Uri oldCdnUri = mDebugSettings.getCdnUriOverrideForFeature(featureName);
        if (!newCdnUri.equals(oldCdnUri)) {
            mDebugSettings.setCdnUriOverrideForFeature(featureName, newCdnUri);

            // Update the global override when the user sets a non prod CDN
            mDebugSettings.setGlobalCdnOverride(newCdnUri);

            // Push the CDN override to the shell if we're launching something other than the shell
            if (!"ssnap-shell".equals(featureName)) {
                mDebugSettings.setCdnUriOverrideForFeature("ssnap-shell", newCdnUri);
            }
        }
    }

    /**
     * Overriding getConstants gives us a way to return values that can be used in Javascript
     * @return The Map of values that are available to Javascript
     */
    @Override
    public Map<String, Object> getConstants() {
        // Environment values are plain strings; "prod" is the value launchFromFeatureStoreAsync
        // compares against, ignoring case.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("ENVIRONMENT_PROD", "prod");
        constants.put("ENVIRONMENT_LOCAL", "local");
        constants.put("ENVIRONMENT_GAMMA", "gamma");
        constants.put("ENVIRONMENT_BETA", "beta");
        constants.put("ENVIRONMENT_ALPHA", "alpha");
        constants.put("SIGNATURE_VERIFICATION_ENABLED", SIGNATURE_VERIFICATION_ENABLED);
        constants.put("RELEASE_EXCEPTION_HANDLER_ENABLED", RELEASE_EXCEPTION_HANDLER_ENABLED);
        constants.put("GLOBAL_CDN_OVERRIDE_ENABLED", GLOBAL_CDN_OVERRIDE_ENABLED);
        constants.put("DOWNLOAD_FIF_ENABLED", DOWNLOAD_FIF_ENABLED);
        constants.put("SELECTED_LAUNCH_ENVIRONMENT", SELECTED_LAUNCH_ENVIRONMENT);
        return constants;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
