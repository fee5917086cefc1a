package com.amazon.mobile.ssnap.modules;

import android.net.Uri;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.internal.AssetFile;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.clientstore.manifeststore.SsnapManifest;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.exceptions.SsnapFeatureStoreException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.ManifestWritableMapConverter;
import com.facebook.common.internal.Preconditions;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Native Module for the Feature Store. Exposes feature store native methods to JS side.
 */
@ReactModule(name = FeatureStoreModule.MODULE_NAME)
public class FeatureStoreModule extends BaseSsnapNativeModule {
    private static final String TAG = FeatureStoreModule.class.getSimpleName();
    public static final String MODULE_NAME = "FeatureStore";

    /**
     * Track the mapping of a feature name to its manifest.
     */
    private final ConcurrentHashMap<String,Manifest> mFeatureFileMap = new ConcurrentHashMap<String,Manifest>();

    /**
     * Track features that are in progress.
     * This is used as a guard for cycles.
     */
    private final Set<String> mFeaturesInProgress = Sets.newConcurrentHashSet();

    /**
     * Keep track of files already sideloaded.
     */
    private final Set<String> mSideloadedBundles = Sets.newConcurrentHashSet();

    @Inject
    ClientStore mClientStore;

    @Inject
    SsnapMetricsHelper mMetricsHelper;

    @Inject
    Debuggability mDebuggability;

    @Inject
    DebugSettings mDebugSettings;

    /**
     * Set once, by the first feature seen in sideLoadFeatureAndDependenciesAsync or
     * addLoadedFeature, and never reset afterwards.
     */
    private String mMainFeatureName;

    /**
     * Tail of the loadByUrl chain. It starts completed so the first call does not wait. Each later
     * call sideloads only after the previous one settles, so URL bundles are evaluated in call
     * order.
     */
    private Task<Void> lastSideloadTask = Task.forResult(null);

    public FeatureStoreModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The @Inject fields stay null until this line runs, so nothing above it may touch them.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Recursively side loads the feature and all the dependencies within the provided manifest.
     * <p/>
     * The manifest of the feature is registered by feature name for tracking.
     * <p/>
     * This is the initial entry point for a feature which need not provide a manifest in its parent.
     * <p/>
     * To avoid cycles the feature is registered as in progress so that circular references fail.
     */
    public void sideLoadFeatureAndDependencies(Feature feature) throws InterruptedException, SsnapFeatureStoreException {
        Task<Void> sideLoadFeatureAndDepTask = sideLoadFeatureAndDependenciesAsync(feature);

        // Blocks the calling thread until the feature and every eager dependency have been
        // sideloaded or one of them fails.
        sideLoadFeatureAndDepTask.waitForCompletion();
        if(sideLoadFeatureAndDepTask.isFaulted()) {
            // The first failure in the chain is wrapped with the feature name.
            throw new SsnapFeatureStoreException(feature.getFeatureName(), sideLoadFeatureAndDepTask.getError());
        }
    }

    /**
     * Returns a task for this feature's whole load chain. A name already in mFeatureFileMap
     * returns at once as done, with nothing loaded again. It fails as a cycle only while that name
     * is still marked in progress.
     */
    private Task<Void> sideLoadFeatureAndDependenciesAsync(final Feature feature) throws InterruptedException, SsnapFeatureStoreException {
        Log.d(TAG, String.format("Requesting load for feature: \"%s\"", feature.getFeatureName()));
        final Manifest manifest = feature.getManifest();
        final String featureName = feature.getFeatureName();

        // If no main feature is set, assume this one is main.
        if (mMainFeatureName == null) {
            // Unlike addLoadedFeature, this path applies no "ssnap-shell" exclusion.
            mMainFeatureName = feature.getFeatureName();
        }

        // avoid duplication, checking for cyclic dependencies
        if (mFeatureFileMap.containsKey(featureName)) {
            if (mFeaturesInProgress.contains(featureName)) {
                mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.DLS_CYCLIC_DEPENDENCY_DETECTED)
                        .feature(feature)
                        .build());

                return Task.forError(new SsnapFeatureStoreException("Cyclic dependency detected when loading feature: " + featureName));
            } else {
                return Task.forResult(null);
            }
        }

        // The manifest is registered before the dependencies are scheduled, so a dependency that
        // leads back to this name is caught by the check above.
        mFeatureFileMap.put(featureName, manifest);

        // Register as in progress.
        mFeaturesInProgress.add(featureName);

        // Create load tasks for dependencies.
        Task<Void> fileTask = Task.forResult(null);
        // Only eager dependencies are loaded here. Each one is chained on the previous task, so
        // with dependencies A then B, B's bundle is sideloaded only after A's task has finished.
        for (SsnapManifest.Dependency dependency : manifest.getEagerDependencies()) {
            fileTask = loadDependency(featureName, dependency, fileTask);
        }

        // After all dependencies loaded, side-load the feature bundle.
        fileTask = fileTask.onSuccessTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> voidTask) {
                // Runs only if every dependency succeeded (onSuccessTask). Otherwise the fault
                // passes through and this feature's bundle is not evaluated.
                sideLoadFile(featureName, feature.getBundle());
                return null;
            }
        });

        // Unregister feature from in progress
        fileTask = fileTask.continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) {
                mFeaturesInProgress.remove(featureName);
                return task;
            }
        });

        // Without a core, the feature is loaded but not registered with it.
        if (getCore() != null) {
            getCore().addFeature(feature);
        }

        return fileTask;
    }

    /**
     * With no URL, the dependency is resolved by name through the client store, including its own
     * eager dependencies. With a URL, only that single bundle is fetched and sideloaded, and no
     * manifest is read.
     */
    private Task<Void> loadDependency(String featureName, SsnapManifest.Dependency dependency, final Task<Void> fileTask) {
        if (Strings.isNullOrEmpty(dependency.getURL())) {
            return fetchFeatureAndSideLoadDependencies(dependency.getName(), fileTask);
        } else {
            final Uri url = Uri.parse(dependency.getURL());
            return fetchAndLoad(featureName, url, fileTask);
        }
    }

    private Task<Void> fetchFeatureAndSideLoadDependencies(String featureName, final Task<Void> sideloadTask) {
        return mClientStore.getFeatureAsync(featureName, null).continueWithTask(new Continuation<Feature, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Feature> task) throws Exception {
                if(task.isFaulted()) {
                    return Task.forError(task.getError());
                }

                // The fetch above has already started, so fetches for sibling dependencies can
                // overlap. Only the sideload waits for the previous one, which keeps the
                // evaluation order.
                sideloadTask.waitForCompletion();
                if(sideloadTask.isFaulted()) {
                    return Task.forError(sideloadTask.getError());
                }

                Feature feature = task.getResult();
                return sideLoadFeatureAndDependenciesAsync(feature);
            }
        });
    }

    /**
     * Side load a javascript file into the running JS Application.
     *
     * @param featureName feature name which is used to denote a new javascript module
     * @param jsFile      java script code to be evaluated
     */
    protected void sideLoadFile(@Nullable String featureName, File jsFile) {
        // Throws IllegalArgumentException for a missing file, before any bookkeeping.
        Preconditions.checkArgument(jsFile.exists(), "Cannot side load a javascript file that does not exist.");

        // If the file hasn't been side loaded, then continue.
        if (mSideloadedBundles.contains(jsFile.getAbsolutePath())) {
            return;
        }

        ReactContext reactContext = getReactApplicationContext();
        if (!reactContext.hasActiveCatalystInstance()) {
            Log.e(TAG, "Unable to side load feature without an active CatalystInstance.");
            // Returns without recording the path, so a later call can retry once an instance is
            // active.
            return;
        }

        JSBundleLoader bundleLoader;
        // Asset files go through the asset loader by their relative path; all other files are
        // loaded from disk by absolute path.
        if (jsFile instanceof AssetFile) {
            bundleLoader = JSBundleLoader.createAssetLoader(getReactApplicationContext(), jsFile.getPath(), false);
        } else {
            bundleLoader = JSBundleLoader.createFileLoader(jsFile.getAbsolutePath(),featureName,false);
        }

        bundleLoader.loadScript((CatalystInstanceImpl) reactContext.getCatalystInstance());
        // Recorded only after loadScript returns, so a load that throws is not marked as done.
        mSideloadedBundles.add(jsFile.getAbsolutePath());
    }

    @ReactMethod
    public void loadByName(String dependencyName, @Nullable String featureName, boolean shouldLoadFeature,
                           Promise promise) throws InterruptedException {
        // Rejects both null and empty names.
        if (Strings.isNullOrEmpty(dependencyName)) {
            promise.reject("Dependency Name cannot be empty!");
            return;
        }

        Task<Void> fetchTask = null;

        if (!Strings.isNullOrEmpty(featureName)) {
            // Searches the named feature's full dependency list, not just the eager one, and
            // matches names case-insensitively. The first match wins.
            if (mFeatureFileMap.containsKey(featureName)) {
                Manifest manifest = mFeatureFileMap.get(featureName);
                for (SsnapManifest.Dependency dependency : manifest.getDependencies()) {
                    if (dependency.getName().equalsIgnoreCase(dependencyName)) {
                        fetchTask = loadDependency(dependencyName,dependency, Task.forResult((Void)null));
                        break;
                    }
                }
            }
        }

        // The dependency was not found in that manifest, or no feature name was given. The name is
        // then fetched as a feature in its own right, but only if the caller allows it.
        if (fetchTask == null) {
            if (!shouldLoadFeature) {
                promise.reject("Could not get dependency: " + dependencyName + " from " + featureName);
                return;
            }

            fetchTask = fetchFeatureAndSideLoadDependencies(dependencyName, Task.forResult((Void) null));
        }

        // Blocks the thread calling the JS method until the load finishes; the promise is settled
        // only after that.
        fetchTask.waitForCompletion();

        if(fetchTask.isFaulted()) {
            promise.reject(fetchTask.getError());
        } else {
            promise.resolve("Dependency loaded successfully");
        }
    }

    @ReactMethod
    public void fetchManifestAsync(final String featureName, final Promise promise) {
        Continuation<Manifest, Void> continuation = new Continuation<Manifest, Void>() {
            @Override
            public Void then(Task<Manifest> task) throws Exception {

                if(task.isFaulted()) {
                    promise.reject("Failed to download manifest for feature: " + featureName, task.getError());
                    return null;
                }

                Manifest manifest = task.getResult();
                promise.resolve(ManifestWritableMapConverter.convert(manifest));
                Log.d(TAG, "Downloaded manifest file: " + featureName);
                return null;
            }
        };

        // Returns at once. The promise is settled later from the continuation, either rejected
        // with the fetch error or resolved with the converted manifest.
        mClientStore.getManifestAsync(featureName).continueWith(continuation);
    }

    /**
     * Fetch a file once it has been downloaded by SSNAP, then load JS into
     * react native host by running side loading mechanism.
     *
     * @param url Url of bundle to download.
     */
    @ReactMethod
    public void loadByUrl(final String url, final Promise promise) {
        // The continuation settles the promise and returns normally, so a failed load leaves
        // lastSideloadTask succeeded. The next loadByUrl call therefore is not failed by this one.
        lastSideloadTask
                = fetchAndLoad(url, Uri.parse(url), lastSideloadTask)
                    .continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            if(task.isFaulted()) {
                                Log.e(TAG, "Error loading bundle.", task.getError());
                                promise.reject("failed to load", task.getError());
                            } else {
                                promise.resolve(null);
                            }

                            return null;
                        }
                    });
    }

    /**
     * The download starts immediately. Only the sideload step waits for sideloadTask, and if
     * sideloadTask faulted, its error fails this task without sideloading.
     */
    public Task<Void> fetchAndLoad(final String featureName, final Uri bundleUrl, final Task<Void> sideloadTask) {
        return mClientStore.fetchStaticAssetAsync(bundleUrl)
                .continueWithTask(new Continuation<FetchResponse<File>, Task<Void>>() {
                    @Override
                    public Task<Void> then(Task<FetchResponse<File>> task) throws Exception {
                        if(task.isFaulted() || task.getResult() == null) {
                            Log.e(TAG, "Error downloading bundle: " + String.valueOf(bundleUrl));
                            return Task.forError(task.isFaulted() ? task.getError()
                                    : new SsnapFeatureStoreException("Error downloading bundle: " + String.valueOf(bundleUrl)));
                        }

                        Log.d(TAG, "Bundle downloaded correctly: " + String.valueOf(bundleUrl));

                        // Wait for previous sideload to finish before trying to load the other bundle.
                        sideloadTask.waitForCompletion();

                        if(sideloadTask.isFaulted()) {
                            Log.e(TAG, "Unexpected error!" + sideloadTask.getError());
                            return Task.forError(sideloadTask.getError());
                        }

                        sideLoadFile(featureName, task.getResult().getResponse());
                        Log.d(TAG, "Sideloaded bundle: " + String.valueOf(bundleUrl));

                        return Task.forResult(null);
                    }
                });
    }

    @ReactMethod
    public void isSignatureVerificationActiveAsync(Promise promise) {
        // Signature verification is always active on non-debug builds; on debug
        // builds it follows the debug settings.
        boolean isSignatureVerificationActive = !mDebuggability.isDebugBuild() ||
          mDebugSettings.isSignatureVerificationEnabled();
        promise.resolve(isSignatureVerificationActive);
    }

    /**
     * @param featureName The name of the feature to look up
     * @return the loaded file manifest or null if the resource is not being
     * tracked by this module.
     */
    public Manifest getLoadedFeatureManifest(String featureName) {
        return mFeatureFileMap.get(featureName);
    }

    /**
     * @return the loaded main feature manifest or null if the resource is not being
     * tracked by this module.
     */
    public Manifest getMainFeatureManifest() {
        // Null when no main feature is set or its manifest has not been registered.
        return TextUtils.isEmpty(mMainFeatureName) ? null : mFeatureFileMap.get(mMainFeatureName);
    }

    public void addLoadedFeature(Feature feature) {
        // A feature whose name starts with "ssnap-shell" never becomes main here, so a shell added
        // first leaves the slot for the next feature.
        if (mMainFeatureName == null && !feature.getFeatureName().startsWith("ssnap-shell")) {
            mMainFeatureName = feature.getFeatureName();
        }

        // Replaces any earlier manifest for the same name. After this,
        // sideLoadFeatureAndDependenciesAsync treats the name as already loaded and sideloads
        // nothing for it.
        mFeatureFileMap.put(feature.getFeatureName(), feature.getManifest());
    }
}
