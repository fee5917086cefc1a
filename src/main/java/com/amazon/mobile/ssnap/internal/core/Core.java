package com.amazon.mobile.ssnap.internal.core;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.SsnapFragmentImpl;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.exceptions.SsnapFeatureStartException;
import com.amazon.mobile.ssnap.internal.ReactExceptionHandler;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.modules.BaseSsnapNativeModule;
import com.amazon.mobile.ssnap.weblab.Experiments;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevInternalSettings;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * An SSNAP 'Core' represents a single instance of the SSNAP JavaScript runtime environment. Multiple 'Cores' per Host
 * application process are allowed.
 *
 * To use this class, call {@link #initialize()}, and then use {@link #startApplication(ReactRootView, String, Bundle)}
 * and {@link #addLifecycleListener(LifecycleListener)}.
 */
public class Core implements NativeModuleCallExceptionHandler {

    private static final String TAG = Core.class.getSimpleName();

    /**
     * When true, the core counts as valid and may start applications without an active catalyst
     * instance.
     */
    private final boolean mDebug;
    private final UUID mCoreUuid;
    private String mLaunchFeatureName;

    /**
     * Copy-on-write so listeners can remove themselves during dispatch without locking. Adding the
     * same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<LifecycleListener> mLifecycleListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<CoreAttachListener> mCoreAttachListeners = new CopyOnWriteArraySet<>();
    /**
     * Destruction is posted here so cleanup runs on the main thread whatever thread reported the
     * error.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by EXCEPTION destruction. The first isValid call that sees it clears it, so only
     * one caller learns of each error.
     */
    private final AtomicBoolean mIsDestroyedByError = new AtomicBoolean(false);

    private Feature mLaunchFeature;
    private Exception mLastKnownError;

    /**
     * Null before initialization and after destruction; callers check it before use.
     */
    @Nullable
    private ReactInstanceManager mReactInstanceManager;
    @Nullable
    private Bundle mLaunchOptions;

    @Inject
    Debuggability mDebuggability;

    @Inject
    ReactInstanceManagerFactory mReactInstanceManagerFactory;

    /**
     * getFeatureList returns this list itself, so iteration by callers happens outside the core's
     * lock.
     */
    private final List<Feature> mFeatureList = new ArrayList<>();

    /**
     * This Enum may be used by clients to introspect the apps current state.
     */
    public enum Lifecycle {
        /**
         * Not stored; getLifecycleState derives the value from the instance manager on each call.
         */
        NOT_READY,
        IS_READY,
        STARTED_CREATING_CONTEXT,
        HAS_CREATED_CONTEXT,
        HAS_ACTIVE_CATALYST
    }

    @Inject
    SsnapMetricsHelper mMetricsHelper;

    /**
     * Creates a Core object
     *
     * @param launchFeatureName name of feature to load
     * @param debug debug core flag
     * @param coreUuid Unique Id for the core.
     */
    public Core(final String launchFeatureName, final boolean debug, final UUID coreUuid) {
        // Rejects a null name with IllegalArgumentException before any injection happens.
        Preconditions.checkArgument(launchFeatureName != null,
                                    "A Core object cannot be created with a null feature name.");
        SsnapComponentProvider.create().getComponent().inject(this);
        mDebug = debug;
        mCoreUuid = coreUuid;
        mLaunchFeatureName = launchFeatureName;

        // Every core starts with one attach listener that times the feature's cold load.
        addCoreAttachListener(getFeatureIngressCoreAttachListener());
    }

    private CoreAttachListener getFeatureIngressCoreAttachListener() {
        return new CoreAttachListener() {
            @Override
            public void onCoreAttached() {
                // The timestamp must come from SystemClock.elapsedRealtime(), since it is
                // subtracted from it. For example, ingress at 10000 ms and attach at 10850 ms logs
                // 850 ms. Without the key, the listener stays registered and checks again on each
                // attach.
                if(mLaunchOptions != null && mLaunchOptions.containsKey("ViewInitialIngressElapsedRealTime")){
                    long viewIngressTime = mLaunchOptions.getLong("ViewInitialIngressElapsedRealTime");
                    mMetricsHelper.logTimer(new SsnapMetricEvent(SsnapMetricName.FEATURE_COLD_LOAD_DURATION,
                            mLaunchFeature), SystemClock.elapsedRealtime() - viewIngressTime);
                    // Removing itself ensures the duration is logged once. The copy-on-write set
                    // allows removal during dispatch.
                    removeCoreAttachListener(this);
                }
            }
        };
    }


    /**
     * Creates a non-debug Core object
     *
     * @param launchFeatureName name of feature to load
     * @param coreUuid Unique Id for the core.
     */
    public Core(final String launchFeatureName, final UUID coreUuid) {
        this(launchFeatureName, false, coreUuid);
    }

    @Override
    public synchronized void handleException(final Exception e) {
        // Any JS or native module exception reported by the handler destroys this core.
        destroy(LifecycleListener.DestructionReason.EXCEPTION, e);
    }

    public Feature getLaunchFeature() {
        return mLaunchFeature;
    }

    public UUID getCoreUuid() {
        return mCoreUuid;
    }

    /**
     * @return whether the SSNAP core is ready or not.
     */
    public synchronized boolean isReady() {
        return mReactInstanceManager != null;
    }

    /**
     * @return whether the SSNAP core has an active catalyst or not.
     */
    public synchronized boolean hasActiveCatalystInstance() {
        return mReactInstanceManager != null &&
               mReactInstanceManager.getCurrentReactContext() != null &&
               mReactInstanceManager.getCurrentReactContext().hasActiveCatalystInstance();
    }

    /**
     * @return Lifecycle of core providing a more granular representation of the state of the core.
     */
    public synchronized Lifecycle getLifecycleState() {
        // Checks go from most to least advanced state and the first match wins. Reordering them
        // would report an earlier state.
        if (hasActiveCatalystInstance()) {
            return Lifecycle.HAS_ACTIVE_CATALYST;
        } else if (isReady() && mReactInstanceManager.getCurrentReactContext() != null) {
            return Lifecycle.HAS_CREATED_CONTEXT;
        } else if (isReady() && mReactInstanceManager.hasStartedCreatingInitialContext()) {
            return Lifecycle.STARTED_CREATING_CONTEXT;
        } else if (isReady()) {
            return Lifecycle.IS_READY;
        } else {
            return Lifecycle.NOT_READY;
        }
    }

    /**
     * If this Core was destroyed in response to an error, then reset the value of the mIsDestroyedByError to false and
     * return true. Else return false.
     * @return true if core was destroyed in response to an error and the mIsDestroyedByError is reset.
     */
    private synchronized boolean checkAndClearDestroyedFlag() {
        // compareAndSet reads and clears in one step, so two concurrent checks cannot both see
        // true.
        return mIsDestroyedByError.compareAndSet(true, false);
    }

    /**
     * @return false if the core was destroyed by an error since the last check; otherwise true in debug mode, and
     *          in release mode true if has active catalyst, false otherwise.
     */
    boolean isValid() {
        // Calling this consumes the error flag. It is checked first, so it is cleared even for
        // debug cores, and a set flag returns false without checking the catalyst.
        return !checkAndClearDestroyedFlag() && (mDebug || hasActiveCatalystInstance());
    }

    /**
     * Gets the most recent exception seen when this core was destroyed.
     * @return The Exception or null if no exception was ever seen.
     */
    public Exception getLastKnownError() {
        return mLastKnownError;
    }

    /**
     * Note that the finalize method is not guaranteed to be called but it can be used as a fallback solution.
     *
     * @throws Throwable any throwable that occurred during finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        // Uses FINALIZED, which leaves the error flag untouched. The cleanup itself runs later on
        // the main thread.
        destroy(LifecycleListener.DestructionReason.FINALIZED, null);
        super.finalize();
    }

    /**
     * Informs the instance of system memory events.
     *
     * @param level memory trim level
     */
    public synchronized void handleLowMemory(final int level) {
        if (mReactInstanceManager == null) {
            return;
        }

        ReactContext context = mReactInstanceManager.getCurrentReactContext();
        // JS gets a memoryWarning for every level except TRIM_MEMORY_UI_HIDDEN, and only while the
        // bridge is active.
        if (level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && context != null &&
                context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("memoryWarning", null);
        }

        // Counted only when the host is not resumed and the level is severe, e.g.
        // TRIM_MEMORY_RUNNING_CRITICAL or TRIM_MEMORY_COMPLETE.
        if (mReactInstanceManager.getLifecycleState() != LifecycleState.RESUMED && isMemoryEventLevelSevere(level)) {
            mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.LOW_MEMORY_EVENT, getLaunchFeature()));
        }
    }

    /**
     * Used to notify an associated ReactInstanceManager that the lifecycle of the host has resumed.
     * If calling things like {@link ReactInstanceManager#onHostResume} and such, this object must be synchronized.
     *
     * @param activity the resuming activity.
     * @param hardwareBackButtonHandler an implementation of the {@link DefaultHardwareBackBtnHandler}.
     */
    public synchronized void onHostResume(final Activity activity,
                                          final DefaultHardwareBackBtnHandler hardwareBackButtonHandler) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(activity, hardwareBackButtonHandler);
            // Dev support is turned back off in onHostPause, except when that pause is skipped.
            mReactInstanceManager.getDevSupportManager().setDevSupportEnabled(true);
            // always disable bundle deltas
            DevInternalSettings devInternalSettings = (DevInternalSettings)
                    mReactInstanceManager.getDevSupportManager().getDevSettings();

            if (devInternalSettings != null) {
                devInternalSettings.setBundleDeltasEnabled(false);
            }
        }
    }

    /**
     * Used to notify an associated ReactInstanceManager that the lifecycle of the host has paused.
     * If calling things like {@link ReactInstanceManager#onHostPause()} and such, this object must be synchronized.
     */
    public synchronized void onHostPause() {
        if (mReactInstanceManager != null) {
            // The pause is skipped only when navigation is enabled, the experiment is on and a
            // registered SsnapFragmentImpl is visible. Dev support then stays enabled.
            if (ShopKitProvider.getService(NavigationService.class).isEnabled() &&
                Experiments.shouldPauseCoreBasedOnFragmentVisibility() &&
                isAnySsnapFragmentVisible()) {
                Log.w(TAG, "Skipping ReactInstanceManager.onHostPause() call");
            } else {
                mReactInstanceManager.onHostPause();
                mReactInstanceManager.getDevSupportManager().setDevSupportEnabled(false);
            }
        }
    }

    private boolean isAnySsnapFragmentVisible() {
        // Only listeners that are SsnapFragmentImpl count; other listener types are ignored.
        for (LifecycleListener lifecycleListener : mLifecycleListeners) {
            if (lifecycleListener instanceof SsnapFragmentImpl) {
                if (((SsnapFragmentImpl) lifecycleListener).isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used to notify an associated ReactInstanceManager that the back button was pressed by the user.
     * If calling things like {@link ReactInstanceManager#onBackPressed()} and such, this object must be synchronized.
     */
    public synchronized void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        }
    }

    /**
     * Used to notify an associated ReactInstanceManager that activity result is received.
     * If calling things like {@link ReactInstanceManager#onActivityResult}, this object must be synchronized.
     *
     * Details on meanings of each parameters can be found in
     * {@link android.app.Activity#onActivityResult(int, int, Intent)}
     *
     * @param activity the Activity with which this result started from
     * @param requestCode request code passed to {@link android.app.Activity#onActivityResult(int, int, Intent)}
     * @param resultCode result code passed back from {@link android.app.Activity#onActivityResult(int, int, Intent)}
     * @param data the data passed back with {@link android.app.Activity#onActivityResult(int, int, Intent)}
     *
     */
    public synchronized void handleActivityResult(final Activity activity, final int requestCode,
                                                  final int resultCode, final Intent data) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
            mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.ACTIVITY_RESULT_HANDLED, mLaunchFeature));
        } else {
            mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.ACTIVITY_RESULT_NOT_HANDLED_REACT_INSTANCE_DESTROYED, mLaunchFeature));
        }
    }

    /**
     * Shows the React Native dev options dialog in debug builds.
     *
     * @return <code>true</code> if the dialog was shown.
     */
    public boolean showDevOptionsDialog() {
        // Depends on the build type, not on this core's debug flag.
        if (mDebuggability.isDebugBuild() && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the application for the provided root view. If Core is in debug mode, the app will start regardless of
     * the {@link Lifecycle} state.
     *
     * @param rootView <code>ReactRootView</code> view for the created instance.
     * @param moduleName name of the module to start.
     * @param params <code>Bundle</code> object for the inputs.
     *
     * @return returns true when able to start the app, false otherwise.
     */
    public synchronized boolean startApplication(final ReactRootView rootView,
                                                 final String moduleName,
                                                 final Bundle params) {
        // Release cores start only with an active catalyst instance; debug cores skip this check.
        if (!hasActiveCatalystInstance() && !mDebug) {
            return false;
        }

        // Kept so the cold-load attach listener can read the ingress timestamp later.
        mLaunchOptions = params;
        rootView.startReactApplication(mReactInstanceManager, moduleName, params);
        return true;
    }

    /**
     * Notifies SSNAP JS of an arbitrary event to be consumed by JS.
     *
     * @param eventName of the event to emit.
     * @param params <code>Object</code> Any object i.e. null, 1, "pickles", {foo: "bar"}, etc.
     */
    public synchronized void emitJsEvent(final String eventName, final Object params) {
        if (mReactInstanceManager != null) {
            ReactContext context = mReactInstanceManager.getCurrentReactContext();
            // With no active bridge the event is dropped without notice.
            if (context != null && context.hasActiveCatalystInstance()) {
                context.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, params);
            }
        }
    }

    /**
     * Attempts to add a lifecycle listener to this {@link Core}. If the
     * listener is null, nothing happens.
     *
     * @param listener {@link Object} A listener for handling {@link Core}
     *                 state changes.
     * @return {@code true} if the core is ready and {@code false} otherwise.
     *
     */
    public synchronized boolean addLifecycleListener(final LifecycleListener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            mLifecycleListeners.add(listener);
        }

        // Ready is dispatched only to listeners registered at that moment. A listener added later
        // never gets onCoreReady and has to rely on this return value.
        return isReady();
    }

    /**
     * Attempts to remove a lifecycle listener from this {@link Core}.
     *
     * @param listener {@link Object} A previously registered listener
     *                 for handling {@link Core} state changes.
     */
    public void removeLifecycleListener(final LifecycleListener listener) {
        // Needs no lock; the copy-on-write set handles concurrent removal.
        mLifecycleListeners.remove(listener);
    }


    /**
     * Initializes a debug core or a regular core, depending on the debug flag.
     * The result of initialization is dispatched to lifecycle listeners.
     * Callers should call {@link #addLifecycleListener(LifecycleListener)} before calling Initialize.
     */
    public Task<Void> initialize() {
        // Ready and destroyed events reach only listeners registered before they are dispatched.
        if (mDebug) {
            return initializeDebugCore();
        } else {
            return initializeReactCore();
        }
    }

    /**
     * Creates a debug ReactInstanceManager and dispatches the ready event to lifecycle listeners.
     */
    private Task<Void> initializeDebugCore() {
        // If requesting an debug core, setup the debug core
        if (mDebug) {
            // The debug path is synchronous: ready is dispatched before the already-completed task
            // returns. Native modules receive the core only when the React context initializes,
            // which can come after onCoreReady.
            mReactInstanceManager = mReactInstanceManagerFactory.createDebugReactInstanceManager(mLaunchFeatureName);
            mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(final ReactContext context) {
                    initializeSsnapNativeModules();
                }
            });

            mLaunchFeature = mReactInstanceManagerFactory.getDebugLaunchFeature(mLaunchFeatureName);

            dispatchReadyEvent();
        }

        return Task.forResult(null);
    }

    /**
     * Bypasses initialize, so no listeners are notified.
     */
    void setReactInstanceManager(final ReactInstanceManager reactInstanceManager){
        mReactInstanceManager = reactInstanceManager;
    }

    /**
     * Initializes an SSNAP Core through the ReactInstanceManagerFactory and returns a Task that completes when the core
     * is ready. If initialization fails, the destroyed event is dispatched to lifecycle listeners.
     */
    private Task<Void> initializeReactCore() {

        // Path of the typical SSNAP 'first' load
        return mReactInstanceManagerFactory.createReactInstanceManager(mLaunchFeatureName)
            .onSuccessTask(new Continuation<ReactInstanceManagerFactory.ReactInstanceTaskResponse, Task<Void>>() {
                @Override
                public Task<Void> then(final Task<ReactInstanceManagerFactory.ReactInstanceTaskResponse> task)
                        throws Exception {
                    // Assigned before the checks below, so isReady is true even if the start then
                    // fails.
                    mReactInstanceManager = task.getResult().getReactInstanceManager();
                    final ReactExceptionHandler handler = task.getResult().getReactExceptionHandler();
                    if (handler != null) {
                        // Later JS or native module exceptions then destroy this core. The handler
                        // holds it only weakly.
                        handler.setAdditionalHandler(Core.this);
                    }

                    final ReactContext context = mReactInstanceManager.getCurrentReactContext();
                    // A missing context or catalyst, or a destroyed catalyst, means the start
                    // failed. The handler's last exception, already wrapped, is preferred over the
                    // generic start exception.
                    if (context == null || context.getCatalystInstance() == null ||
                        context.getCatalystInstance().isDestroyed()) {
                        if (handler != null && handler.getLastHandledException() != null) {
                            throw handler.getLastHandledException();
                        } else {
                            throw new SsnapFeatureStartException("Unknown error while starting feature", Core.this,
                                                                 mLaunchFeatureName);
                        }
                    }

                    // The launch feature is set and recorded only after the context checks pass.
                    mLaunchFeature = task.getResult().getLoadedFeature();
                    addFeature(mLaunchFeature);

                    // Native modules are set up on the native modules queue thread.
                    final Task.TaskCompletionSource source = Task.create();
                    // Ready is dispatched only after every BaseSsnapNativeModule has this core. An
                    // exception there fails the task instead of dispatching ready.
                    context.runOnNativeModulesQueueThread(() -> {
                        try {
                            initializeSsnapNativeModules();
                            dispatchReadyEvent();
                            source.setResult(null);
                        } catch (final Exception e) {
                            source.setError(e);
                        }
                    });
                    return source.getTask();
                }

            }).continueWithTask(new Continuation<Void, Task<Void>>() {

                @Override
                public Task<Void> then(final Task<Void> task) throws Exception {
                    // A fault in any earlier step, including creating the instance manager,
                    // dispatches destroyed with EXCEPTION. This calls dispatch directly, not
                    // destroy, so the manager is not destroyed here. The faulted task is returned
                    // so callers still see the error.
                    if (task.isFaulted()) {
                        dispatchDestroyedEvent(LifecycleListener.DestructionReason.EXCEPTION, task.getError());
                    }

                    return task;
                }
            });
    }

    private void initializeSsnapNativeModules() {
        // Assumes the current context and its catalyst instance exist. Both callers run only after
        // the context is created.
        for (NativeModule module : mReactInstanceManager.getCurrentReactContext().getCatalystInstance()
                .getNativeModules()) {
            if (module instanceof BaseSsnapNativeModule) {
                ((BaseSsnapNativeModule) module).setCore(this);
            }
        }
    }

    /**
     * Destroys this Core object on the UI thread. Once destroyed, a core object may not be used.
     *
     * A null error may be provided in cases where core was destroyed normally.
     *
     * @param reason The cause of the core destruction.
     * @param error A possibly null Throwable representing an error that may have caused this core object to be
     *                      destroyed.
     */
    private synchronized void destroy(final LifecycleListener.DestructionReason reason, @Nullable final Exception error) {

        // The lock covers only posting; cleanup runs later on the main thread under the lock again. Repeated
        // destroys notify listeners each time, but destroy the manager only once.
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Clean up on the main thread.
                synchronized (Core.this) {
                    if (mReactInstanceManager != null) {
                        mReactInstanceManager.destroy();
                        // Cleared so isReady becomes false and later calls become no-ops.
                        mReactInstanceManager = null;
                    }
                }
                dispatchDestroyedEvent(reason, error);
            }
        });
    }

    public synchronized void addFeature(final Feature feature) {
        mFeatureList.add(feature);
    }

    public synchronized List<Feature> getFeatureList() {
        return mFeatureList;
    }

    private void dispatchDestroyedEvent(final LifecycleListener.DestructionReason reason, final Exception error) {
        // Only EXCEPTION sets the error flag. mLastKnownError is overwritten every time, so a
        // FINALIZED destroy sets it to null.
        if (reason.equals(LifecycleListener.DestructionReason.EXCEPTION)) {
            mIsDestroyedByError.set(true);
        }
        mLastKnownError = error;
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onCoreDestroyed(reason, error);
        }
    }

    /**
     * Notifies all listeners that the core is ready.
     */
    private void dispatchReadyEvent() {
        for (LifecycleListener listener : mLifecycleListeners) {
            listener.onCoreReady();
        }
    }

    public void addCoreAttachListener(final CoreAttachListener listener) {
        mCoreAttachListeners.add(listener);
    }

    public void removeCoreAttachListener(final CoreAttachListener listener) {
        mCoreAttachListeners.remove(listener);
    }

    /**
     * Notifies all listeners that the core is attached.
     */
    public void dispatchOnCoreAttached() {
        // Iterates a snapshot, so listeners may remove themselves during the loop.
        for (CoreAttachListener listener : mCoreAttachListeners) {
            listener.onCoreAttached();
        }
    }

    /**
     * Severe means any level other than UI_HIDDEN, RUNNING_MODERATE and RUNNING_LOW.
     */
    private static boolean isMemoryEventLevelSevere(final int level) {
        return level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN &&
                level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE &&
                level != ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
    }

    /**
     * Callbacks may arrive on different threads. Destroy runs on the main thread, release-mode
     * ready on the native modules queue thread, and init failures on the task continuation's
     * thread.
     */
    public interface LifecycleListener {

        /**
         * Called when an SSNAP Core has completed creation and JS has been loaded. This does not mean the SSNAP feature
         * has launched yet.
         */
        void onCoreReady();

        /**
         * Called after an SSNAP Core has been destroyed.
         *
         * @param reason The reason the core was destroyed
         * @param error A possibly null Throwable representing an error that may have caused this core object to be
         *              destroyed.
         */
        void onCoreDestroyed(DestructionReason reason, @Nullable Exception error);

        /**
         * What caused the core to be destroyed.
         */
        enum DestructionReason {
            EXCEPTION,
            FINALIZED
        }
    }

    /**
     * Listener notified when the core is attached.
     */
    public interface CoreAttachListener {
        void onCoreAttached();
    }
}
