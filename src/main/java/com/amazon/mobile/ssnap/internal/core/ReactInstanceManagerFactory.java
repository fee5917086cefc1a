package com.amazon.mobile.ssnap.internal.core;

import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.components.MShopSsnapSharedComponentsReactPackage;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.exceptions.SsnapAbiException;
import com.amazon.mobile.ssnap.internal.MShopCrashDetectionHelper;
import com.amazon.mobile.ssnap.internal.ReactExceptionHandler;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.modules.FeatureStoreModule;
import com.amazon.mobile.ssnap.modules.SsnapReactPackage;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;
import com.amazon.mobile.ssnap.network.MShopReactOkHttpClientFactory;
import com.amazon.mobile.ssnap.tasks.TaskErrorHandler;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.DeviceUtil;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.SsnapWeblab;
import com.amazon.ssnap.SsnapReactExperiments;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.shell.MainReactPackage;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A central mechanism for creating {@link ReactInstanceManager} objects.
 *
 * Given a {@link Feature}, a {@link ReactInstanceManager} will be created and returned.  It is up
 * to callers to manage them properly once they're retrieved.
 *
 * This object manages warming (caching) of {@link ReactInstanceManager} objects, as well as
 * logging metrics for individual creation events.
 */
public class ReactInstanceManagerFactory {
    private static final String TAG = ReactInstanceManagerFactory.class.getSimpleName();

    /**
     * The feature name that is used to refer to the SSNAP Search Feature.
     */
    public static final String SSNAP_SEARCH_FEATURE_NAME = "search";
    /**
     * The limit to the number of instances of a single React Feature that should be warmed.
     */
    public static final int WARMED_LIMIT = 1;
    /**
     * Shared by all instances and not final. Replacing it changes where warmFeature and
     * partiallyInitialize run.
     */
    static Executor sBackgroundExecutor = Task.BACKGROUND_EXECUTOR;
    private final DebugSettings mDebugSettings;
    private final Debuggability mDebuggability;
    private final Availability mAvailability;
    private final SsnapPlatform mSsnapPlatform;
    private final MShopReactOkHttpClientFactory mReactOkHttpClientFactory;
    /**
     * Keyed by feature name. Each queue is an ArrayBlockingQueue of capacity WARMED_LIMIT that
     * holds pending creation tasks, not finished instances. A missing key and an empty queue both
     * mean nothing is warmed for that name.
     */
    private final Map<String, BlockingQueue<Task<ReactInstanceTaskResponse>>> mWarmedFeaturesTaskMap = new ConcurrentHashMap<>();
    private final MShopFeatureManager mMShopFeatureManager;
    private final ClientStore mClientStore;
    private final SsnapMetricsHelper mSsnapMetricsHelper;

    /**
     * the constructor
     *
     * @param debugSettings               the debugSettings
     * @param debuggability               e.g. isDebugBuild
     * @param featureManager              SSNAP FeatureManager
     * @param clientStore                 SSNAP ClientStore
     * @param ssnapMetricsHelper          SSNAP MetricsHelper
     * @param availability                used to load the native libraries
     * @param ssnapPlatform               the SSNAP platform, e.g. ssnap version
     * @param reactOkHttpClientFactory    OkHttpClient factory for react
     */
    public ReactInstanceManagerFactory(DebugSettings debugSettings,
                                       Debuggability debuggability,
                                       MShopFeatureManager featureManager,
                                       ClientStore clientStore,
                                       SsnapMetricsHelper ssnapMetricsHelper,
                                       Availability availability,
                                       SsnapPlatform ssnapPlatform,
                                       MShopReactOkHttpClientFactory reactOkHttpClientFactory) {
        this.mDebugSettings = debugSettings;
        this.mDebuggability = debuggability;
        mClientStore = clientStore;
        mMShopFeatureManager = featureManager;
        mSsnapMetricsHelper = ssnapMetricsHelper;
        this.mAvailability = availability;
        this.mSsnapPlatform = ssnapPlatform;
        this.mReactOkHttpClientFactory = reactOkHttpClientFactory;
    }

    /**
     * Asynchronously creates a new {@link ReactInstanceManager} for the feature returned by the
     * given task.
     *
     * @param featureTask the task that returns the feature to be loaded, or the throwable if not
     * @return a task that will load and return a new {@link ReactInstanceManager}.
     */
    public Task<ReactInstanceTaskResponse> createReactInstanceManager(Task<Feature> featureTask) {
        // If featureTask faults or is cancelled, the returned task carries that outcome and no
        // instance is created.
        return featureTask.onSuccessTask(new Continuation<Feature, Task<ReactInstanceTaskResponse>>() {
            @Override
            public Task<ReactInstanceTaskResponse> then(Task<Feature> task) throws Exception {
                return createReactInstanceManager(task.getResult());
            }
        });
    }

    /**
     * A split feature does not get its own bundle instance. It reuses an ssnap-shell instance and
     * sideloads itself into it. A monolithic feature makes checkArgument throw
     * IllegalArgumentException.
     */
    Task<ReactInstanceTaskResponse> createReactInstanceManagerForNonMonolithic(final Feature feature) {
        Preconditions.checkArgument(!feature.isMonolithic(), "feature should be nonMonolithic!");

        BlockingQueue<Task<ReactInstanceTaskResponse>> ssnapShellTaskQueue = mWarmedFeaturesTaskMap
                .get("ssnap-shell");
        Task<ReactInstanceTaskResponse> sideloadTask = null;
        // If the feature's manifest asks for a different ssnap-shell compat version, load that
        // version of ssnap-shell instead
        final int compatVersion = feature.getManifest().getSsnapShellCompatVersion();
        int ssnapVersion = mSsnapPlatform.getSsnapVersion();
        // A compat version of 0, or one equal to the platform's SSNAP version, uses the normal
        // shell. For example, compat 3 on platform 4 loads "ssnap-shell-compat-v3" fresh each
        // time. That compat shell is never taken from the warm queue and never warmed.
        if (compatVersion != 0 && compatVersion != ssnapVersion) {
            mSsnapMetricsHelper.logCounter(
                    new SsnapMetricEvent.Builder(SsnapMetricName.COMPAT_MODE).feature(feature).build());
            sideloadTask = createReactInstanceManager(
                    mClientStore.getFeatureAsync(getCompatSsnapShellFeatureName(compatVersion), null));
        } else if (ssnapShellTaskQueue != null) {
            // poll does not block. It returns null when the queue is empty.
            sideloadTask = ssnapShellTaskQueue.poll();
        }

        if (sideloadTask == null) {
            Log.trace(TAG,
                    "Split feature without a warmed 'ssnap-shell' instance.  Creating once now.");
            // We don't have a warmed ssnap-shell (queue is empty or null).  Create one now.
            sideloadTask = this.createReactInstanceManager(
                    mClientStore.getFeatureAsync(
                            "ssnap-shell", null));
        }
        // We have a ReactInstanceManager (serving ssnap-shell).  We need to sideload the
        // provided feature, and all dependencies.
        // Once the sideload is complete, a new ssnap-shell is warmed if none was warmed
        // when this function was called

        final BlockingQueue<Task<ReactInstanceTaskResponse>> finalssnapShellTaskQueue = ssnapShellTaskQueue;
        final Task<ReactInstanceTaskResponse> sideLoadTask = sideloadTask;
        // Runs only if the shell task succeeds. A failed or cancelled shell task passes its error
        // through, and neither the sideload nor rewarming happens.
        return sideLoadTask.onSuccessTask(new Continuation<ReactInstanceTaskResponse, Task<ReactInstanceTaskResponse>>() {
            @Override
            public Task<ReactInstanceTaskResponse> then(Task<ReactInstanceTaskResponse> task) throws Exception {
                // A null URL becomes an empty string so that startsWith cannot throw.
                final String bundleUrl = Objects.toString(
                        feature.getManifest().getPrimaryBundleURL(), "");
                final String featureName = feature.getManifest().getFeatureName();
                // The canary feature never switches to a remote bundle, even in debug builds.
                final boolean isRemoteBundle = mDebuggability.isDebugBuild()
                        && !"ssnap-canary".equals(featureName);

                // Needs the shell's React context to exist. A shell built by the monolithic path
                // resolves only after its context is initialized.
                FeatureStoreModule featureStoreModule =
                        task.getResult().getReactInstanceManager().getCurrentReactContext()
                        .getCatalystInstance().getNativeModule(FeatureStoreModule.class);
                featureStoreModule.sideLoadFeatureAndDependencies(feature);

                if (isRemoteBundle && !bundleUrl.startsWith("assets://")) {
                    DevSupportManager devSupportManager = task.getResult().getReactInstanceManager()
                            .getDevSupportManager();
                    devSupportManager.setDevSupportEnabled(true);
                    devSupportManager.reloadJSFromServer(bundleUrl);
                }
                // The Exception Handler is initially set to the ssnap shell and then soon
                // after needs to be set to the current feature for reporting
                if (task.getResult().getReactExceptionHandler() != null) {
                    task.getResult().getReactExceptionHandler().setFeature(feature);
                }

                // Update the ReactInstanceTaskResponse to include the newly loaded feature
                // so we can reference it from external calls
                task.getResult().setLoaded(feature);
                // This checks the queue captured at call time. On the default path the poll above
                // has usually emptied it, so a replacement shell is warmed only after the sideload
                // succeeds. On the compat path a still-filled queue triggers nothing.
                if (finalssnapShellTaskQueue == null || finalssnapShellTaskQueue.size() < 1) {
                    warmFeature("ssnap-shell");
                }
                Log.trace(TAG, "Side loaded: %s", feature.getFeatureName());
                return task;
            }
        });
    }

    private String getCompatSsnapShellFeatureName(int compatVersion) {
        return "ssnap-shell-compat-v" + compatVersion;
    }

    /**
     * A monolithic feature gets its own instance built from its bundle file. checkState throws
     * IllegalStateException synchronously when that file is missing, before any task starts.
     */
    Task<ReactInstanceTaskResponse> createReactInstanceManagerForMonolithic(final Feature feature) {
        Preconditions.checkArgument(feature.isMonolithic(), "feature should be monolithic!");

        Log.trace(TAG, "Creating ReactInstanceManager for Monolithic feature '%s'.",
                feature.getFeatureName());

        Preconditions.checkState(feature.getBundle().exists(),
                "Cannot create a ReactInstanceManager with a bundle that does not exist.");
        // Completed by a .so loading failure, by the context listener's result, or through
        // TaskErrorHandler. The raw type is cast back at the return.
        final Task.TaskCompletionSource tcs = Task.create();
        // Load necessary .so files.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    // Without an executor, Bolts runs this step inline on the caller's thread.
                    mAvailability.loadSoFiles();
                } catch (Throwable e) {
                    // Link failures are Errors such as UnsatisfiedLinkError, not Exceptions, so
                    // they are wrapped for the Callable's signature.
                    Exception wrapped = new Exception(e);
                    tcs.setError(wrapped);
                    throw wrapped;
                }
                return null;
            }
        })
                // Create the React context for the feature.
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (!task.isFaulted()) {
                            try {
                                createReactContext(feature, tcs);
                            } catch (Throwable e) {
                                // An error can be thrown here if there are ABI-related
                                // RuntimeExceptions, such as not being able to load the JNI libraries
                                handleAbiExceptionGracefully(e);
                            }
                        } else {
                            // A failure here is still logged and counted.
                            // handleAbiExceptionGracefully rethrows, so the next step sees a
                            // faulted task.
                            handleAbiExceptionGracefully(task.getError());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new TaskErrorHandler(tcs));
        return (Task<ReactInstanceTaskResponse>) tcs.getTask();
    }

    /**
     * Sometimes if a device is not compiled for the right APIs, it doesn't throw any errors during
     * compile time or even give any warnings on the IDEs. When the app is run on unsupported
     * devices, it might throw some RuntimeExceptions or UnsatisfiedLinkErrors which are not
     * handled. If the RuntimeException is caught, we know this occurred, and we can instead log a
     * custom exception that can be more detectable in our crash detection tooling.
     */
    private void handleAbiExceptionGracefully(Throwable ex) throws Exception {
        // Always throws. Every failure is wrapped in SsnapAbiException with a fixed message, then
        // counted in metrics with device info and passed to crash detection before being thrown.
        Log.e(TAG, "Error while creating React Instance Manager. DEVICE INFO: "
                + DeviceUtil.getConsolidatedDeviceInfo(), ex);

        SsnapAbiException cause = new SsnapAbiException(
                "SSNAP-REACTINSTANCEMANAGER-LOAD-FAILED", ex);
        mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(
                SsnapMetricName.REACT_INSTANCE_MANAGER_CREATION_ERROR).exception(cause)
                .metadata("DeviceInfo",
                        DeviceUtil.getConsolidatedDeviceInfo())
                .build());
        MShopCrashDetectionHelper.getInstance().caughtException(cause);
        throw cause;
    }

    /**
     * Returns a warmed {@link ReactInstanceManager} for the feature if one is available, otherwise
     * creates a new one.
     *
     * @param featureName the name of the feature to be loaded.
     * @return the task representing the React Instance Manager
     */
    public Task<ReactInstanceTaskResponse> createReactInstanceManager(
            final String featureName
    ) {
        // A warmed task may still be running or may already have failed. It is returned as is,
        // bound to the feature as it was when warming started.
        final Task<ReactInstanceTaskResponse> rootTask = getWarmedEnvironment(featureName);
        if (rootTask != null) {
            return rootTask;
        }

        final Task<Feature> featureTask = mClientStore.getFeatureAsync(featureName, null);
        return createReactInstanceManager(featureTask);
    }

    /**
     * Creates a {@link ReactInstanceManager} for the given feature, depending on whether it is
     * monolithic or not.
     *
     * @param feature the feature to be loaded.
     * @return the task representing the React Instance Manager
     */
    public Task<ReactInstanceTaskResponse> createReactInstanceManager(Feature feature) {
        return feature.isMonolithic() ? createReactInstanceManagerForMonolithic(feature)
                : createReactInstanceManagerForNonMonolithic(feature);
    }

    /**
     * Retrieve a warmed ReactInstanceManager, if available.
     * We should only warm once per ReactInstanceManager
     *
     * @param featureName the name of the feature to be loaded.
     * @return the ReactInstanceManager, or null if there was no warmed environment
     */
    private Task<ReactInstanceTaskResponse> getWarmedEnvironment(final String featureName) {
        // Polling removes the task, so two callers never get the same instance. Taking one
        // immediately warms a replacement.
        BlockingQueue<Task<ReactInstanceTaskResponse>> taskQueue = mWarmedFeaturesTaskMap.get(featureName);
        Task<ReactInstanceTaskResponse> rootTask = taskQueue != null ? taskQueue.poll() : null;
        if (rootTask != null) {
            // Warm a new instance for any warmed environments that we take
            warmFeature(featureName);
        }
        return rootTask;
    }

    /**
     * This is to avoid duplicate ReactInstanceManager bootstrapping and the logic is separated from
     * {@link #createReactInstanceManager(Feature)}.
     *
     * @param feature to be loaded.
     */
    private ReactInstanceManager buildReactInstanceManager(
            Feature feature, boolean developSupportEnabled, ReactExceptionHandler reactExceptionHandler) {
        // The instance starts in BEFORE_CREATE, and nothing here moves it to another lifecycle
        // state.
        return ReactInstanceManager.builder()
                .setApplication(SsnapApplicationProvider.create().getApplication())
                .setUseDeveloperSupport(developSupportEnabled)
                .addPackages(getMShopReactPackages())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setJSBundleFile(feature.getBundle().getAbsolutePath())
                .setNativeModuleCallExceptionHandler(reactExceptionHandler)
                .build();
    }

    /**
     * The returned work completes tcs only from onReactContextInitialized. If the context never
     * initializes, the task stays pending, since nothing here times it out.
     */
    private void createReactContext(final Feature feature, final Task.TaskCompletionSource tcs) throws Throwable {
        final ReactExceptionHandler reactExceptionHandler = createReactExceptionHandler(feature);
        final String bundleUrl = Objects.toString(feature.getManifest().getPrimaryBundleURL(), "");
        final String featureName = feature.getFeatureName();
        // This flag also decides whether developer support is enabled for the instance.
        boolean isRemoteBundle = mDebuggability.isDebugBuild() && !"ssnap-canary".equals(featureName);
        final ReactInstanceManager reactInstanceManager = buildReactInstanceManager(feature, isRemoteBundle, reactExceptionHandler);

        if (isRemoteBundle) {
            if (bundleUrl.startsWith("assets://")) {
                reactInstanceManager.getDevSupportManager().setDevSupportEnabled(false);
            } else {
                reactInstanceManager.getDevSupportManager().reloadJSFromServer(bundleUrl);
            }
        }

        reactInstanceManager.addReactInstanceEventListener(
                new ReactInstanceManager.ReactInstanceEventListener() {
                    @Override
                    public void onReactContextInitialized(ReactContext reactContext) {
                        // The listener is removed first so the task result is set only once. Bolts
                        // throws IllegalStateException if a TaskCompletionSource is completed
                        // twice.
                        reactInstanceManager.removeReactInstanceEventListener(this); // Run only once.
                        mSsnapMetricsHelper.logCounter(
                                new SsnapMetricEvent(SsnapMetricName.REACT_CONTEXT_INITIALIZED, feature));
                        Log.trace(TAG, "ReactInstanceManager for '%s' ready.", feature.getFeatureName());
                        // The feature is recorded in FeatureStoreModule before the result is set,
                        // so continuations of the task see it as loaded.
                        reactInstanceManager.getCurrentReactContext().getNativeModule(FeatureStoreModule.class).addLoadedFeature(feature);
                        tcs.setResult(new ReactInstanceTaskResponse(feature, reactInstanceManager, reactExceptionHandler));
                    }
                });
        // The listener is registered before the context is started so that initialization cannot
        // be missed.
        reactInstanceManager.createReactContextInBackground();
        mSsnapMetricsHelper
                .logCounter(new SsnapMetricEvent(SsnapMetricName.REACT_CONTEXT_CREATE_IN_BACKGROUND, feature));
    }

    /**
     * Returns a newly created {@link ReactInstanceManager} with a development server.  The bundle
     * launched using this will not be associated with the requested feature.  This function is
     * only intended for testing bundles, so will throw if used outside of debug builds.
     *
     * @param launchBundle the bundle that will be launched with this development server
     */
    public ReactInstanceManager createDebugReactInstanceManager(String launchBundle) {
        // isEmpty rejects both null and an empty string.
        Preconditions.checkArgument(!TextUtils.isEmpty(launchBundle),
                "launchBundle cannot be null.");
        // Throws IllegalStateException in release builds.
        Preconditions.checkState(mDebuggability.isDebugBuild(),
                "A debug bridge cannot be created in a release application.");

        // This instance has no bundle file and no exception handler. JS comes from the dev server
        // module path.
        return ReactInstanceManager.builder()
                .setApplication(SsnapApplicationProvider.create().getApplication())
                .setUseDeveloperSupport(true)
                .addPackages(getMShopReactPackages())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setJSMainModulePath(launchBundle)
                .build();
    }

    /**
     * Gets a feature that can be used to launch bundles on debug builds.
     * @return the feature
     */
    public Feature getDebugLaunchFeature(String launchBundle) {
        return mClientStore.getDebugFeature(launchBundle);
    }

    /**
     * Resets our state so a fresh boot of SSNAP can occur
     */
    public void reset() {
        // Only forgets queued tasks. Tasks already handed out or still running are not cancelled,
        // and built instances are not destroyed.
        mWarmedFeaturesTaskMap.clear();
    }

    /**
     * Partially initialize the ReactInstanceManager, does not execute any JS.
     * Only available in debug builds.
     */
    public void partiallyInitialize(final String featureName) {
        // The first step only moves work onto sBackgroundExecutor. The build-type check,
        // availability check and feature lookup run there.
        Task.call(()-> null, sBackgroundExecutor)
                .continueWithTask(previous -> {
                    if (!mDebuggability.isDebugBuild()) {
                        return Task.forError(new Exception("Partial initialization is not available in release builds"));
                    }

                    if (!mMShopFeatureManager.isFeatureAvailable(featureName)) {
                        return Task.forError(new Exception(featureName + "is not available yet, won't initialize"));
                    }

                    return mClientStore.getFeatureAsync(featureName, null);
                })
                .onSuccess(built -> buildReactInstanceManager(built.getResult(), true, null))
                .onSuccess(initialized -> {
                    ReactInstanceManager result = initialized.getResult();
                    result.createReactContextInBackground();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Given a React feature name, create a {@link ReactInstanceManager} for it.
     *
     * @param featureName the name of the feature
     */
    public void warmFeature(final String featureName) {
        // Taken on the caller's thread. The logged duration covers executor queueing and feature
        // lookup up to queuing the creation task, not until the instance is ready.
        final long startTime = SystemClock.elapsedRealtime();

        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // An unavailable feature warms nothing and creates no map entry.
                if (!mMShopFeatureManager.isFeatureAvailable(featureName)) {
                    Log.w(TAG, featureName + "is not available yet, won't warm");
                    return null;
                }

                BlockingQueue warmedQueue = mWarmedFeaturesTaskMap.get(featureName);
                // This early exit runs on the background thread. The same size check repeats in
                // the continuation below because the map can change while the feature is fetched.
                if (mWarmedFeaturesTaskMap.containsKey(featureName)
                        && warmedQueue.size() == WARMED_LIMIT) {
                    return null;
                } else {
                    final Task<Feature> featureTask = mClientStore.getFeatureAsync(featureName, null);
                    featureTask.onSuccess(new Continuation<Feature, Void>() {
                        @Override
                        public Void then(Task<Feature> task) throws Exception {
                            Feature feature = task.getResult();
                            synchronized (mWarmedFeaturesTaskMap) {
                            if (mWarmedFeaturesTaskMap.containsKey(featureName)) {
                                BlockingQueue<Task<ReactInstanceTaskResponse>> taskQueue =
                                        mWarmedFeaturesTaskMap.get(featureName);
                                // Keeps at most WARMED_LIMIT queued tasks. offer on a full
                                // ArrayBlockingQueue returns false rather than blocking.
                                if (taskQueue.size() != WARMED_LIMIT) {
                                    taskQueue.offer(createReactInstanceManager(feature));
                                } else {
                                    return null;
                                }
                            } else {
                                BlockingQueue<Task<ReactInstanceTaskResponse>> newTaskQueue =
                                        new ArrayBlockingQueue<>(WARMED_LIMIT);
                                newTaskQueue.offer(createReactInstanceManager(feature));
                                // The queue is filled before it is published in the map.
                                mWarmedFeaturesTaskMap.put(featureName, newTaskQueue);
                            }
                            }
                            mSsnapMetricsHelper
                                    .logTimer(new SsnapMetricEvent(SsnapMetricName.CORE_WARMING_DURATION, feature),
                                            SystemClock.elapsedRealtime() - startTime);
                            return null;
                        }
                    });
                    return null;
                }
            }
        }, sBackgroundExecutor);
    }

    // Visible for testing
    ReactExceptionHandler createReactExceptionHandler(Feature feature) {

        // Debug builds get no handler, so null goes to the builder, unless the release handler is
        // enabled in debug settings.
        if (mDebuggability.isDebugBuild() &&
                !mDebugSettings.isReleaseReactExceptionHandlerEnabled()) {
            return null;
        }

        return new ReactExceptionHandler(feature);
    }

    /**
     * Warm StartUp Sequence Features.
     */
    public void warmStartupSequenceFeatures() {
        // warm up ssnap-shell only
        warmFeature("ssnap-shell");
    }

    /**
     * Runs for every instance built. The client factory is initialized and process-wide React
     * flags are set each time.
     */
    private List<ReactPackage> getMShopReactPackages() {
        mReactOkHttpClientFactory.init();

        SsnapReactExperiments.scheduleEventDispatcherFirst(true);
        SsnapReactExperiments.flushUICallsEagerly();

        // Runs only when the treatment equals "T1". Any other value, including null, skips it.
        if ("T1".equals(SsnapWeblab.INIT_REACT_CONTEXT_SAFELY.getTreatment())) {
            SsnapReactExperiments.initReactContextSafely();
        }

        return ImmutableList.of(new MainReactPackage(), new SsnapReactPackage(),
                new MShopSsnapSharedComponentsReactPackage());
    }

    /**
     * Wrapper class to return more information to the caller about the react instance manager
     */
    public static class ReactInstanceTaskResponse {
        private final ReactInstanceManager mReactInstanceManager;
        private final ReactExceptionHandler mReactExceptionHandler;
        /**
         * The only mutable field. After a sideload, setLoaded swaps the shell feature for the
         * split feature, so getLoadedFeature reports the split feature.
         */
        private Feature mLoadedFeature;

        ReactInstanceTaskResponse(final Feature loadedFeature, final ReactInstanceManager reactInstanceManager,
                                  final ReactExceptionHandler reactExceptionHandler) {
            mLoadedFeature = loadedFeature;
            mReactInstanceManager = reactInstanceManager;
            mReactExceptionHandler = reactExceptionHandler;
        }

        public ReactInstanceManager getReactInstanceManager() {
            return mReactInstanceManager;
        }

        public ReactExceptionHandler getReactExceptionHandler() {return mReactExceptionHandler;}

        public Feature getLoadedFeature() {
            return mLoadedFeature;
        }

        public void setLoaded(Feature feature) {
            mLoadedFeature = feature;
        }

    }
}
