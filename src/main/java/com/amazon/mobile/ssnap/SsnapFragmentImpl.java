/*
 * Hosts one React Native feature inside an Android fragment, driven by the feature name, launch
 * point, options and attributes packed into the fragment arguments. onCreateView shows a loading
 * screen, restores the Core UUID, locks the feature cache and asks the core manager for a Core;
 * the task's continuations run on the UI thread and either call onCoreReady or route the error to
 * the sorry screen. onCoreReady builds a callable that creates the ReactRootView, starts the
 * application, unlocks the cache and swaps the view in. If the fragment is not yet shown, that
 * callable waits in mOnResumeCallable until onShown calls reload. The two atomic flags, for
 * destroyed and in foreground, are shared by every asynchronous path so late callbacks neither
 * touch views of a dead fragment nor start work in the background.
 */
package com.amazon.mobile.ssnap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import bolts.Continuation;
import bolts.Task;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.error.AmazonErrorBox;
import com.amazon.mShop.error.NetworkManager;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mobile.ssnap.api.FeatureLaunchParameters;
import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.SsnapConstants;
import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.abs.exceptions.ResolutionFailedException;
import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;
import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.exceptions.SsnapFeatureStartException;
import com.amazon.mobile.ssnap.internal.InternalConstants;
import com.amazon.mobile.ssnap.internal.core.Core;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.modules.AppNavigationModule;
import com.amazon.mobile.ssnap.util.FontAdjustUtil;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.weblab.Experiments;
import com.amazon.platform.navigation.util.useraction.UserActionTimeProvider;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.common.base.Preconditions;

import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Implements four roles: Core.LifecycleListener lets the Core call onCoreReady and
 * onCoreDestroyed, AppNavigationModule.EventHandler receives back and modal-close requests from
 * JS, PermissionAwareActivity lets React modules request permissions through this fragment, and
 * ContentTypeProvider reports a content type built from the feature and launch point.
 */
public class SsnapFragmentImpl extends SsnapFragment implements ContentTypeProvider, Core.LifecycleListener,
        AppNavigationModule.EventHandler, PermissionAwareActivity {

    /**
     * EXTRA_LAUNCH_FEATURE and LAUNCH_OPT_LAUNCH_FEATURE hold the same string but serve different
     * bundles: the first keys the fragment arguments, the second keys the launch options handed to
     * the application by getLaunchOptions. The launch point pair works the same way.
     */
    public static final String EXTRA_LAUNCH_FEATURE = "launchFeature";
    public static final String EXTRA_LAUNCH_POINT = "launchPoint";
    /**
     * Key under which getLaunchOptions passes the elapsed-realtime ingress timestamp taken in
     * onCreate.
     */
    public static final String VIEW_INITIAL_INGRESS_ELAPSED_REAL_TIME = "ViewInitialIngressElapsedRealTime";
    public static final String LAUNCH_OPT_LAUNCH_FEATURE = "launchFeature";
    public static final String LAUNCH_OPT_LAUNCH_POINT = "launchPoint";

    /**
     * Tag placed on any sorry or error view; displayErrorScreen(Exception) compares the current
     * view's tag with it so a second error does not replace an error screen already shown.
     */
    public static final String SORRY_SCREEN_TAG = "SSNAPSorryScreen";

    private static final String TAG = SsnapFragmentImpl.class.getSimpleName();

    public static final String EXTRA_LAUNCH_OPTIONS = "launchOptions";
    public static final String EXTRA_LAUNCH_ATTRIBUTES = "launchAttributes";
    /**
     * Read by consumeRecordLaunchMetricExtra; absent reads as false, so launch metrics are
     * recorded only when a caller passed true.
     */
    public static final String EXTRA_RECORD_LAUNCH_METRIC = "recordLaunchMetric";
    /**
     * Also written by onSaveInstanceState with the live Core's UUID, which onCreateView prefers
     * over the argument value.
     */
    public static final String EXTRA_CORE_UUID = "coreUuid";

    public static final String CANARY_FEATURE_NAME = "ssnap-canary";
    /**
     * Static, so it is shared by every instance in the process; launchCanary sets it before
     * attempting the launch, which limits the canary to at most one attempt per process.
     */
    private static boolean sHasCanaryLaunched = false;

    /**
     * Set in onDestroy and checked by task continuations and Core callbacks that can arrive after
     * destruction, so they return without touching views or metrics.
     */
    private AtomicBoolean mIsFragmentDestroyed = new AtomicBoolean(false);
    /**
     * Additional flag that tracks whether the fragment is in foreground (i.e. has been shown).
     * We need this particular flag to react properly in onCoreDestroyed().
     */
    private AtomicBoolean mIsFragmentInForeground = new AtomicBoolean(false);

    /**
     * The injected fields are filled by the component injection in onCreate and must not be used
     * before it.
     */
    @Inject
    SsnapMetricsHelper mSsnapMetricsHelper;
    @Inject
    ClientStore mClientStore;
    @Inject
    CoreManager mCoreManager;
    @Inject
    LaunchManager mLaunchManager;
    @Inject
    Debuggability mDebuggability;

    /**
     * setRootView removes every child before adding one, so the switcher holds at most one view:
     * loading, React root, or error.
     */
    private ViewSwitcher mViewSwitcher;
    /**
     * Created inside the start callable built by onCoreReady; unmountReactApplication unmounts it
     * and sets it back to null.
     */
    private ReactRootView mReactRootView;
    @Nullable
    private SsnapFeatureLifecycleListener mSsnapFeatureLifecycleListener;
    /**
     * Set when the Core task succeeds; cleared in onDestroy and when the Core is destroyed while
     * the fragment is in the foreground.
     */
    @Nullable
    private Core mCore;
    @Nullable
    private UUID mCoreUuid;
    /**
     * Deferred work set by onCoreReady or onCoreDestroyed while the fragment is in the background;
     * reload runs it once and clears it.
     */
    @Nullable
    private Callable<Void> mOnResumeCallable;
    @Nullable
    private Feature mFeature;
    /**
     * Cached by getLaunchView; stays null when the attributes carry no "launchView" entry, in
     * which case every call re-reads the bundle.
     */
    private SsnapConstants.LaunchView mLaunchView;

    /**
     * Provided to the Core to support returning to the default BackAction from
     * either {@link #onBackPressed()} or {@link #handleBackButtonPress()}.
     */
    @Nullable
    private DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    /**
     * reload starts a new Core request only when this is null or faulted; a pending task is left
     * to finish and call onCoreReady itself.
     */
    @Nullable
    private Task<Core> mCoreTask;

    // Set once the Core hands back control to the default back action; reset when the fragment is shown.
    private boolean mInvokeDefaultOnBackPressed;
    private long mFeatureIngressTimeEpoch;
    /**
     * Monotonic timestamp from SystemClock, used both for the load-duration metric and in the
     * launch options, unaffected by wall-clock changes that would shift the epoch value.
     */
    private long mFeatureIngressElapsedRealTime;
    /**
     * Built once by getFeatureLaunchParameters and reused for the loading, sorry and
     * launch-complete callbacks.
     */
    private FeatureLaunchParameters mFeatureLaunchParameters;

    public static SsnapFragmentImpl newInstance(String launchFeatureName, String launchPoint,
            @Nullable Bundle launchOptions, @Nullable UUID coreUuid,
            @Nullable Boolean recordLaunchMetric, @Nullable Bundle launchAttributes) {
        // Everything is stored in the arguments bundle so it survives fragment re-creation; a null
        // coreUuid is still stored under its key, so onCreateView finds the key and reads null.
        Bundle args = new Bundle();
        args.putString(EXTRA_LAUNCH_FEATURE, launchFeatureName);
        args.putString(EXTRA_LAUNCH_POINT, launchPoint);
        args.putSerializable(EXTRA_CORE_UUID, coreUuid);
        args.putBundle(EXTRA_LAUNCH_OPTIONS, launchOptions);
        args.putBundle(EXTRA_LAUNCH_ATTRIBUTES, launchAttributes);

        // A null flag leaves the key absent, which consumeRecordLaunchMetricExtra reads as false.
        if (recordLaunchMetric != null) {
            args.putBoolean(EXTRA_RECORD_LAUNCH_METRIC, recordLaunchMetric);
        }

        // Delegates to the Bundle overload so both factories end in setArguments.
        SsnapFragmentImpl fragment = SsnapFragmentImpl.newInstance(args);

        return fragment;
    }

    /**
     * This method ensures that every SsnapFragmentImpl has the correct arguments by forcing creation
     * through known factory methods. This method allows SsnapFragmentImpl to be re-created using the
     * <code>fragment.getArguments()</code> pattern.
     */
    public static SsnapFragmentImpl newInstance(Bundle arguments) {
        SsnapFragmentImpl fragment = new SsnapFragmentImpl();
        // Every getter reads getArguments(), so a fragment without arguments would fail on its
        // first lookup.
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onCreateView uses mClientStore and mCoreManager.
        SsnapComponentProvider.create().getComponent().inject(this);

        // The listener is looked up by feature name and may be null; every use checks for null and
        // catches exceptions it throws.
        mSsnapFeatureLifecycleListener = SsnapFeatureLifecycleListeners.getInstance().getSsnapFeatureLifecycleListener(getLaunchFeatureName());
        mFeatureIngressTimeEpoch = System.currentTimeMillis();
        // Both timestamps are taken when the fragment is created, so load duration includes view
        // creation and Core resolution.
        mFeatureIngressElapsedRealTime = SystemClock.elapsedRealtime();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ssnap_fragment_layout, container, false);

        mViewSwitcher = view.findViewById(R.id.layoutSwitcher);
        // Shown before the argument checks; it asks the lifecycle listener for a view, which also
        // builds the cached FeatureLaunchParameters.
        displayLoadingScreen();

        // TextUtils.isEmpty rejects both null and "", so an empty name throws
        // IllegalArgumentException too despite the message.
        Preconditions.checkArgument(!TextUtils.isEmpty(getLaunchFeatureName()),
                "The launch feature for a SsnapFragmentImpl cannot be null.");
        Preconditions.checkArgument(!TextUtils.isEmpty(getLaunchPoint()),
                "The launch point for a SsnapFragmentImpl cannot be null.");

        // Create a DefaultBackBtnHandler that will allow the Core to return execution to the default
        // BackAction for a particular SsnapFragment.
        mDefaultHardwareBackBtnHandler = new DefaultHardwareBackBtnHandler() {
            @Override
            public void invokeDefaultOnBackPressed() {
                mInvokeDefaultOnBackPressed = true;

                if (getActivity() == null) {
                    //This is the case, when fragment is already destroyed, but user is still trying to go back.
                    Log.w(TAG, "Fragment is already destroyed while trying to go back");
                } else {
                    getActivity().onBackPressed();
                }
            }
        };

        // Restore the UUID for this SSNAP feature
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CORE_UUID)) {
            mCoreUuid = (UUID) savedInstanceState.getSerializable(EXTRA_CORE_UUID);
        } else if (getArguments().containsKey(EXTRA_CORE_UUID)) {
            mCoreUuid = (UUID) getArguments().get(EXTRA_CORE_UUID);
        } else {
            mCoreUuid = null;
        }

        // The cache stays locked until the application starts; the only unlock here is in the
        // success branch of the start callable.
        mClientStore.lockFeatureCache();
        initializeCore();
        return view;
    }

    /**
     * Returns Core Task for the feature and UUID that is associated with the current Fragment.
     *
     * @param coreUuid Core UUID
     * @return Task that resolves to core
     */
    protected Task<Core> getCoreTask(@Nullable UUID coreUuid) {
        // Passes this fragment as the lifecycle listener, so the Core can later call onCoreReady
        // and onCoreDestroyed directly.
        return mCoreManager.getCoreForFeature(coreUuid, getLaunchFeatureName(), getManifestListener(), this);
    }

    private ManifestListener getManifestListener() {
        // The manifest listener's callback is empty, so manifest loads are not acted on here.
        return new ManifestListener() {
            @Override
            public void onManifestLoad(final Manifest manifest) {
            }
        };
    }

    private void initializeCore() {
        mCoreTask = getCoreTask(mCoreUuid);
        // onSuccess runs only if the Core task succeeded; the following continueWith sees both a
        // failed Core task and an exception thrown by this continuation, since either leaves the
        // chained task faulted.
        mCoreTask.onSuccess(new Continuation<Core, Void>() {
            @Override
            public Void then(Task<Core> task) {
                // A Core that arrives after onDestroy is ignored; mCore stays null.
                if (mIsFragmentDestroyed.get()) {
                    return null;
                }
                mCore = task.getResult();
                mFeature = mCore.getLaunchFeature();

                // For deep-link or URL-interception launch points, an extra metric is logged first
                // with the flag kept, then LAUNCH_API_SUCCESS removes it. With the flag true and
                // launch point "SSNAPDeepLinking", DEEPLINK_LAUNCH_SUCCESS and LAUNCH_API_SUCCESS
                // are both logged once; a later re-initialization logs neither.
                if (getLaunchPoint().equals("SSNAPDeepLinking")) {
                    consumeRecordLaunchMetricExtra(SsnapMetricName.DEEPLINK_LAUNCH_SUCCESS, null, false);
                } else if (getLaunchPoint().equals("SSNAPUrlInterception")) {
                    consumeRecordLaunchMetricExtra(SsnapMetricName.URL_INTERCEPTION_LAUNCH_SUCCESS, null, false);
                }
                consumeRecordLaunchMetricExtra(SsnapMetricName.LAUNCH_API_SUCCESS, null, true);
                // May only store the start callable if the fragment is hidden, so the duration
                // below measures until the Core is ready, not until the application is on screen.
                onCoreReady();

                Log.d(TAG, "LaunchFeatureName: " + getLaunchFeatureName());
                Log.d(TAG, "LaunchPoint:  " + getLaunchPoint());

                long currentTimeStamp = SystemClock.elapsedRealtime();
                // Example: created at elapsed 10000 ms and the Core ready at 12500 ms gives 2500
                // ms, logged as a timer.
                long timeToDownloadJS = currentTimeStamp - mFeatureIngressElapsedRealTime;
                recordFeatureLoadDurationMetrics(timeToDownloadJS);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // Errors reaching a destroyed fragment are dropped; otherwise a signature failure
                // adds its own counter before the same launch-failure metrics as the success path,
                // and the error screen is shown.
                if (task.isFaulted() && !mIsFragmentDestroyed.get()) {
                    Exception error = task.getError();
                    if (error instanceof GeneralSecurityException) {
                        // Handle signature check failed case
                        mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.SIGNATURE_VALIDATION_ERROR_SCREEN, getLaunchFeatureName()));
                    }

                    if (getLaunchPoint().equals("SSNAPDeepLinking")) {
                        consumeRecordLaunchMetricExtra(SsnapMetricName.DEEPLINK_LAUNCH_FAILED, error, false);
                    } else if (getLaunchPoint().equals("SSNAPUrlInterception")) {
                        consumeRecordLaunchMetricExtra(SsnapMetricName.URL_INTERCEPTION_LAUNCH_FAILED, error, false);
                    }
                    consumeRecordLaunchMetricExtra(SsnapMetricName.LAUNCH_API_FAILED, error, true);
                    displayErrorScreen(error);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unmounts when the view hierarchy goes away, so a later onCreateView starts with no stale
        // root view.
        unmountReactApplication();
    }

    private void unmountReactApplication() {
        // The null check makes unmounting idempotent, which matters because both error paths and
        // onDestroyView call it.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a Core no UUID is saved, and a restored fragment falls back to the argument
        // value.
        if (mCore != null) {
            outState.putSerializable(EXTRA_CORE_UUID, mCore.getCoreUuid());
        }

        super.onSaveInstanceState(outState);
    }

    @Nullable
    public Core getCore() {
        return mCore;
    }

    /**
     * Displays the loading screen provided by the lifecycle listener, if any.
     */
    protected void displayLoadingScreen() {
        // A null listener, a null return or an exception all end in setRootView(null), which only
        // clears the switcher.
        View loadingScreenView = null;
        if (mSsnapFeatureLifecycleListener != null) {
            try {
                loadingScreenView = mSsnapFeatureLifecycleListener.onFeatureLaunchStart(getContext(),
                        getFeatureLaunchParameters(), this);
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while getting loadingScreenView", e);
            }
        }

        setRootView(loadingScreenView);
    }

    private FeatureLaunchParameters getFeatureLaunchParameters() {
        // Built on first use, so later changes to the arguments, such as launch options, are not
        // reflected in it.
        if (mFeatureLaunchParameters == null) {
            mFeatureLaunchParameters = new FeatureLaunchParameters.Builder()
                    .launchBundle(getLaunchFeatureName())
                    .launchPoint(getLaunchPoint())
                    .launchOptions(getArguments().getBundle(EXTRA_LAUNCH_OPTIONS))
                    .launchViewType(getLaunchView())
                    .disableProgressBar(isProgressBarDisabled())
                    .build();
        }
        return mFeatureLaunchParameters;
    }

    private boolean isProgressBarDisabled() {
        // Missing attributes or a missing key both mean the progress bar is not disabled.
        Bundle launchAttributes = getArguments().getBundle(EXTRA_LAUNCH_ATTRIBUTES);
        if (launchAttributes == null) {
            return false;
        }
        return launchAttributes.getBoolean("disableProgressBar", false);
    }

    /**
     * Uses the built-in error box instead of the listener's sorry view, tagged so the duplicate
     * guard in displayErrorScreen(Exception) recognises it.
     */
    protected void displayErrorScreen() {
        AmazonErrorBox ssnapErrorView = createErrorBox();
        ssnapErrorView.setTag(SORRY_SCREEN_TAG);
        setRootView(ssnapErrorView);
        unmountReactApplication();
    }

    protected void displayErrorScreen(Exception e) {
        // The unwrapped cause goes to metrics, while the sorry screen and the log receive the
        // original exception.
        Exception errorCause = getErrorCauseFromException(e);

        // Logged before the duplicate check, so every attempt is counted even when no new screen
        // is shown.
        mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.SORRY_SCREEN_ATTEMPT)
                .feature(mFeature)
                .featureName(getLaunchFeatureName())
                .exception(errorCause)
                .build());

        // Do not re-display a sorry screen over an existing sorry screen.
        View currentView = mViewSwitcher.getCurrentView();
        // Only tagged views block a new screen; if the listener returned null, the switcher is
        // empty and the next error tries again.
        if (currentView != null) {
            Object tag = currentView.getTag();
            if (tag != null && tag.toString().equals(SORRY_SCREEN_TAG)) {
                return;
            }
        }

        displaySorryScreen(e);

        if (e != null) {
            Log.e(TAG, "SSNAP showed an error: " + Log.getStackTraceString(e));
        }
        // A sorry screen for the canary feature also counts as a canary launch failure.
        if (CANARY_FEATURE_NAME.equals(getLaunchFeatureName())) {
            logCanaryLaunchFailedMetric(e);
        }
        // SORRY_SCREEN_SHOWN is always logged; the next call adds a second counter only for causes
        // that are not network errors.
        logSorryScreenWithNetworkStatus(e);
        logNonNetworkError(e);
    }

    /**
     * Displays a sorry screen provided by the lifecycle listener, if any.
     */
    protected void displaySorryScreen(Exception e) {
        // The listener's view is tagged here; the error box from createErrorBox is tagged by the
        // caller instead.
        View sorryScreenView = null;
        if (mSsnapFeatureLifecycleListener != null) {
            try {
                sorryScreenView = mSsnapFeatureLifecycleListener.onSorryScreen(getContext(),
                        getFeatureLaunchParameters(), this, e);
                if (sorryScreenView != null) {
                    sorryScreenView.setTag(SORRY_SCREEN_TAG);
                }
            } catch (Exception exception) {
                Log.e(TAG, "Exception occurred while getting errorView", exception);
            }
        }

        setRootView(sorryScreenView);
        // Unmounted after the swap, so the React view is detached from the switcher before it is
        // torn down.
        unmountReactApplication();
    }

    private AmazonErrorBox createErrorBox() {
        // Message and button text come from marketplace resources by key; button 1 starts the home
        // activity.
        AmazonErrorBox ssnapAmazonErrorBox = new AmazonErrorBox(getActivity());

        MarketplaceResources mss = ShopKitProvider.getService(MarketplaceResources.class);
        ssnapAmazonErrorBox.setMessage(mss.getString("com.amazon.mShop.android.lib:string/error_something_wrong_will_fix_message"));

        ssnapAmazonErrorBox.setButtonText(1, mss.getString("com.amazon.mShop.android.lib:string/go_to_amazon_home"));
        ssnapAmazonErrorBox.setButtonOnClick(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startHomeActivity(getActivity());
            }
        });
        return ssnapAmazonErrorBox;
    }

    private void recordFeatureLoadDurationMetrics(final double timeToDownloadJS) {
        // The metric name depends on whether the client store reports ABS use for the launched
        // feature, so the two load paths are timed separately.
        SsnapMetricName metricName = mClientStore.isUsingAbs(mFeature) ?
                SsnapMetricName.FEATURE_LOAD_DURATION_ABS : SsnapMetricName.FEATURE_LOAD_DURATION_SSNAP;
        SsnapMetricEvent metricEvent = new SsnapMetricEvent(metricName, mFeature);
        mSsnapMetricsHelper.logTimer(metricEvent, timeToDownloadJS);
    }

    void logSorryScreenWithNetworkStatus(final Exception e) {
        // Package-private so it can be called outside the error path; the network status is
        // sampled when logging, not when the error occurred.
        Exception cause = getErrorCauseFromException(e);
        NetworkManager manager = NetworkManager.getInstance();

        SsnapMetricEvent sorryScreenWithNetworkStatusEvent = new SsnapMetricEvent.Builder(SsnapMetricName.SORRY_SCREEN_SHOWN)
                .metadata("NetworkStatus", manager.hasNetwork(getContext()) ? "HAS_NETWORK" : "NO_NETWORK")
                .feature(mFeature)
                .featureName(getLaunchFeatureName())
                .exception(cause)
                .build();

        mSsnapMetricsHelper.logCounter(sorryScreenWithNetworkStatusEvent);

        // Log to Nexus if beta build.
        if (ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion()) {
            mSsnapMetricsHelper.logNexusMetric(sorryScreenWithNetworkStatusEvent);
        }
    }

    /**
     * Log non-network errors
     */
    private void logNonNetworkError(final Exception e) {
        // If exception is not a network related error, then log it again
        Exception cause = getErrorCauseFromException(e);
        // A null cause counts as non-network. The match is on exact class name, so a subclass of a
        // listed exception is counted here too.
        if (cause == null || !InternalConstants.NETWORK_ERROR_LIST.contains(cause.getClass().getName())) {
            NetworkManager manager = NetworkManager.getInstance();
            SsnapMetricEvent sorryScreenShownEventWithLink = new SsnapMetricEvent.Builder(SsnapMetricName.SORRY_SCREEN_SHOWN_EXCLUDES_NETWORK_ERRORS)
                    .metadata("NetworkStatus", manager.hasNetwork(getContext()) ? "HAS_NETWORK" : "NO_NETWORK")
                    .feature(mFeature)
                    .featureName(getLaunchFeatureName())
                    .exception(cause)
                    .build();
            mSsnapMetricsHelper.logCounter(sorryScreenShownEventWithLink);
        }
    }

    protected void consumeRecordLaunchMetricExtra(SsnapMetricName metricName, Exception e,
            boolean remove) {
        // Does nothing unless the flag is true; with remove set it deletes the flag from the
        // arguments, so later calls, including after re-creation from those arguments, log
        // nothing.
        if (getArguments().getBoolean(EXTRA_RECORD_LAUNCH_METRIC, false)) {

            if (remove) {
                getArguments().remove(EXTRA_RECORD_LAUNCH_METRIC);
            }
            // On success paths e is null and the event carries no exception.
            Exception cause = getErrorCauseFromException(e);

            SsnapMetricEvent sorryScreenShownEventWithLink = new SsnapMetricEvent.Builder(metricName)
                    .feature(mFeature)
                    .featureName(getLaunchFeatureName())
                    .exception(cause)
                    .build();
            mSsnapMetricsHelper.logCounter(sorryScreenShownEventWithLink);
        }
    }

    private Exception getErrorCauseFromException(final Exception e) {
        Exception cause = e;
        // Unwraps only one level, and only a ResolutionFailedException whose cause is an
        // Exception; an Error cause, other wrappers and null pass through unchanged.
        if ((e instanceof ResolutionFailedException) && (e.getCause() instanceof Exception)) {
            cause = (Exception) e.getCause();
        }
        return cause;
    }

    /**
     * @return the name of the feature to launch.
     */
    public String getLaunchFeatureName() {
        // May return null when the key is missing; onCreateView rejects that case before any Core
        // work starts.
        return getArguments().getString(EXTRA_LAUNCH_FEATURE);
    }

    /**
     * @return the launch point within the feature.
     */
    public String getLaunchPoint() {
        return getArguments().getString(EXTRA_LAUNCH_POINT);
    }

    /**
     * @return the options, if provided, for the SSNAP container.
     */
    public Bundle getLaunchOptions() {
      // When no options were given a fresh bundle is used, so the application always receives the
      // feature name, launch point and timing keys.
      Bundle opts = getArguments().getBundle(EXTRA_LAUNCH_OPTIONS);

      if (opts == null) {
        opts = new Bundle();
      }

      opts.putString(LAUNCH_OPT_LAUNCH_FEATURE, getLaunchFeatureName());
      opts.putString(LAUNCH_OPT_LAUNCH_POINT, getLaunchPoint());
      // The root view id is this fragment's hashCode in decimal, the same number
      // emitNavigationEventToJS prefixes to event names, so JS can match events to this container.
      opts.putString("SSNAP_ROOT_VIEW_ID", String.valueOf(hashCode()));
      opts.putLong("ViewInitialIngressTime", UserActionTimeProvider.getUserActionTime());
      opts.putLong(VIEW_INITIAL_INGRESS_ELAPSED_REAL_TIME, mFeatureIngressElapsedRealTime);
      return opts;
    }

    ///////////////////////////////////////////////
    // Override methods for Android Lifecycle events
    ///////////////////////////////////////////////

    @Nullable
    private PermissionListener mPermissionListener;
    /**
     * Holds a permission result until the next reload, which invokes and clears it.
     */
    @Nullable
    private Callback mPermissionsCallback;

    /**
     * {@inheritDoc}
     */
    @Override
    public void requestPermissions(
            String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // Calls the fragment's two-argument overload; the result comes back through
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The result is not delivered at once but wrapped for reload to deliver when the fragment
        // is next shown. A second result before that replaces the first, and a listener returning
        // false stays registered for later results.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                    mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

                    mPermissionListener = null;
                }

            }
        };
    }

    @Override
    @Deprecated
    public void handleActivityResult(Activity activity, int requestCode, int responseCode, Intent intent) {
        onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Without a Core the result is dropped and only a counter records it.
        if (mCore != null) {
            mCore.handleActivityResult(getActivity(), requestCode, resultCode, intent);
        } else {
            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.ACTIVITY_RESULT_NOT_HANDLED_CORE_DESTROYED, getLaunchFeatureName()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handlePause();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Once false, onCoreReady defers the start and onCoreDestroyed schedules re-initialization
        // instead of showing an error.
        mIsFragmentInForeground.set(false);

        if (mCanaryFragment != null) {
            try {
                // commitAllowingStateLoss lets the removal go through even if state was already
                // saved; any exception is only logged and the reference is still cleared.
                getChildFragmentManager().beginTransaction().remove(mCanaryFragment).commitAllowingStateLoss();
            } catch (Exception ex) {
                Log.d(TAG, "Exception thrown while removing Canary fragment.", ex);
            }
            mCanaryFragment = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding triggers a pause here; becoming visible is handled through onShown.
        if (hidden) {
            handlePause();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Clearing the flag lets back presses reach the Core again after the fragment returns.
        mInvokeDefaultOnBackPressed = false;
        mIsFragmentInForeground.set(true);
        reload();
    }

    private void reload() {
        // Order matters: pending deferred work runs first, then a live Core is resumed, and only
        // with no task or a failed one is the Core requested again. The callable runs on the
        // calling thread, while the continuation clears it on the UI thread even after a failure,
        // so it never runs twice.
        if (mOnResumeCallable != null) {
            Task.call(mOnResumeCallable).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    if (task.isFaulted()) {
                        Log.e(TAG, "Exception occurred in onResumeCallable", task.getError());
                        displayErrorScreen(task.getError());
                    }
                    mOnResumeCallable = null;
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else if (mCore != null) {
            invokeCoreHostResume();
        } else if (mCoreTask == null || mCoreTask.isFaulted()) {
            initializeCore();
        }

        // Delivers a permission result that arrived while the fragment was not shown.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }

        // Attempted on every show, but the static flag allows at most one launch per process.
        launchCanary();
    }

    private void handlePause() {
        if (mCore != null) {
            mCore.onHostPause();
            // The navigate-out event is sent only when a Core exists; the matching navigate-in is
            // sent by invokeCoreHostResume.
            emitNavigationEventToJS("SSNAP_ON_NAVIGATE_OUT");
        }
    }

    @Override
    public void handleBack() {
        // A back request from JS closes this container whatever the launch view, unlike
        // handleModalClose.
        finish();
    }

    @Override
    public void handleModalClose() {
        // Modal close is ignored unless getLaunchView reports one of the three modal kinds.
        if (isModal()) {
            finish();
        }
    }

    @Nullable
    private SsnapFragment mCanaryFragment;

    private void launchCanary() {
        try {
            if (!sHasCanaryLaunched && Experiments.isCanaryEnabled()) {
                // The flag is set before the fragment is created, so a failure below is logged but
                // never retried by any instance.
                sHasCanaryLaunched = true;

                mCanaryFragment = mLaunchManager.fragmentForFeature(
                        CANARY_FEATURE_NAME, CANARY_FEATURE_NAME, null);

                // Added to R.id.canary_fragment_container through the child fragment manager, so
                // it lives with this fragment's view.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.canary_fragment_container, mCanaryFragment)
                        .commit();

                mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.SSNAP_CANARY_LAUNCH_SUCCESS));
                Log.d(TAG, "Successfully launched Canary feature.");
            }
        } catch (Exception ex) {
            logCanaryLaunchFailedMetric(ex);
        }
    }

    private void logCanaryLaunchFailedMetric(Exception ex) {
        Exception cause = getErrorCauseFromException(ex);
        SsnapMetricEvent failureEvent =
                new SsnapMetricEvent.Builder(SsnapMetricName.SSNAP_CANARY_LAUNCH_FAILED)
                        .exception(cause)
                        .build();
        mSsnapMetricsHelper.logCounter(failureEvent);
        Log.d(TAG, "Failed to launch Canary feature.", ex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flags first makes continuations and Core callbacks still pending return
        // early.
        mIsFragmentDestroyed.set(true);
        mIsFragmentInForeground.set(false);
        mOnResumeCallable = null;
        mDefaultHardwareBackBtnHandler = null;

        if (mCore != null) {
            // Removing the listener stops further onCoreReady and onCoreDestroyed calls from this
            // Core.
            mCore.removeLifecycleListener(this);
            mCore = null;
        }

        if (mCoreTask != null) {
            // Only the reference is dropped; continuations already attached to the task still run
            // and see the destroyed flag.
            mCoreTask = null;
        }
    }

    private void emitNavigationEventToJS(String event) {
        if (mCore != null) {
            // Ensure that we scope any events we send to the JS with a hash of this SSNAP container
            // instance.
            String eventName = String.format(Locale.US, "%d_%s", hashCode(), event);
            mCore.emitJsEvent(eventName, null);
        }
    }

    @Override
    public synchronized void onCoreReady() {
        if (mIsFragmentDestroyed.get() || mCore == null) {
            return;
        }

        // Starts the application; deferred until the fragment is shown if it is in background.
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    // The typeface is adjusted before the root view is created.
                    FontAdjustUtil.adjustEmberTypeface(getContext());
                    mReactRootView = createReactRootView();
                    // On success the order is resume, unlock the cache, show the root view, then
                    // notify the listener; a listener exception is logged and does not turn a
                    // started feature into an error.
                    if (mCore.startApplication(mReactRootView, getLaunchPoint(), getLaunchOptions())) {
                        invokeCoreHostResume();

                        Log.trace(TAG, "Application started.");
                        mClientStore.unlockFeatureCache();
                        setRootView(mReactRootView);

                        if (mSsnapFeatureLifecycleListener != null) {
                            try {
                                mSsnapFeatureLifecycleListener.onFeatureLaunchComplete(getContext(),
                                        getFeatureLaunchParameters(), SsnapFragmentImpl.this);
                            } catch (Exception exception) {
                                Log.e(TAG, "Exception occurred in onFeatureLaunchComplete callback.", exception);
                            }
                        }
                    } else {
                        // onCoreReady's SsnapApplication failed to start, show error screen.
                        if (mCore.getLastKnownError() != null) {
                            throw mCore.getLastKnownError();
                        } else {
                            throw new SsnapFeatureStartException("Unknown error happened while launching", mCore, mFeature);
                        }
                    }
                } catch (Exception ex) {
                    Log.trace(TAG, "Failed to start application.");
                    displayErrorScreen(ex);
                }
                return null;
            }
        };

        // In the background the start waits for reload; the debug log below is reached only when
        // the start is posted to the UI thread at once.
        if (!mIsFragmentInForeground.get()) {
            mOnResumeCallable = callable;
            return;
        } else {
            Task.call(callable, Task.UI_THREAD_EXECUTOR);
        }
        Log.d(TAG, "onCoreReady");
    }

    private void invokeCoreHostResume() {
        // Needs a non-null mCore, which every caller checks first; passes the back handler that
        // sets mInvokeDefaultOnBackPressed.
        mCore.onHostResume(getActivity(), mDefaultHardwareBackBtnHandler);
        emitNavigationEventToJS("SSNAP_ON_NAVIGATE_IN");
    }

    @Override
    public synchronized void onCoreDestroyed(Core.LifecycleListener.DestructionReason reason, @Nullable final Exception exception) {
        // After onDestroy the listener was removed, but a call already in flight is still ignored
        // here.
        if (mIsFragmentDestroyed.get()) {
            return;
        }

        if (!mIsFragmentInForeground.get()) {
            // If the core was destroyed while fragment is in background,
            // we need to initialize it back if the user returns to the same fragment.
            mOnResumeCallable = new Callable<Void>() {
                @Override
                public Void call() {
                    displayLoadingScreen();
                    if (mCore != null) {
                        mCore.initialize();
                        invokeCoreHostResume();
                    }
                    return null;
                }
            };
        } else if (mCore != null) {
            // If we are in foreground when the core was destroyed,
            // we should show an error.
            Task.call(new Callable<Void>() {
                @Override
                public Void call() {
                    displayErrorScreen(exception);
                    mCore = null;
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }

        Log.d(TAG, "onCoreDestroyed: " + reason, exception);
    }

    ///////////////////////////////////////////////
    // End of LifecycleListener methods
    ///////////////////////////////////////////////

    /**
     * Forwards the back press to the Core if it has an active instance.
     *
     * @return true if the back press was handled
     */
    @Override
    public boolean onBackPressed() {
        // After the Core returns control to the default back action, presses are not forwarded to
        // it again until onShown resets the flag.
        if (mInvokeDefaultOnBackPressed) {
            return false;
        }

        // Forwarded only while the Core has an active catalyst instance; returning true tells the
        // host the press was consumed.
        if (mCore != null && mCore.hasActiveCatalystInstance()) {
            mCore.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean handleBackButtonPress() {
        return onBackPressed();
    }

    private void setRootView(View view) {
        // Needs mViewSwitcher, so it cannot run before onCreateView or setMockViewSwitcher; a view
        // that already has a parent makes addView throw.
        mViewSwitcher.removeAllViews();
        if (view != null) {
            mViewSwitcher.addView(view);
        }
    }

    private ReactRootView createReactRootView() {
        Log.trace(TAG, "Creating react root view...");

        ReactRootView reactRootView = new ReactRootView(getContext());
        // When the root view attaches to a React instance the Core is told, unless it has been
        // cleared by then.
        reactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
            @Override
            public void onAttachedToReactInstance(ReactRootView reactRootView) {
                if (mCore != null) {
                    mCore.dispatchOnCoreAttached();
                }
            }
        });
        return reactRootView;
    }

    boolean showDevOptionsDialog() {
        // Returns false without a Core, so the menu key is then reported as not handled.
        if (mCore != null) {
            return mCore.showDevOptionsDialog();
        }
        return false;
    }

    void setMockViewSwitcher(ViewSwitcher viewSwitcher) {
        // Replaces the switcher that setRootView and the duplicate-screen check use.
        mViewSwitcher = viewSwitcher;
    }

    /**
     * Called for hardwareMenu key events when the current view is the top view of the fragment.
     * @see android.app.Activity#onKeyUp(int, KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return showDevOptionsDialog(event);
    }

    private boolean showDevOptionsDialog(KeyEvent event) {
        // Short-circuit evaluation means the Core dialog is reached only in debug builds and only
        // for the menu key.
        return mDebuggability.isDebugBuild() && event.getKeyCode() == KeyEvent.KEYCODE_MENU && showDevOptionsDialog();
    }

    /**
     * Called for hardwareMenu key events when the key dispatch reaches the view hierarchy where the
     * current view is contained.
     *
     * @see android.app.Activity#dispatchKeyEvent(KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // In debug builds the menu key-down is consumed by returning true so that only the key-up
        // opens the dialog; other keys return false and continue normally.
        boolean isMenuKeyEvent = mDebuggability.isDebugBuild() && ev.getKeyCode() == KeyEvent.KEYCODE_MENU;
        if (isMenuKeyEvent) {
            if (ev.getAction() == KeyEvent.ACTION_UP) {
                return showDevOptionsDialog(ev);
            }
            return true;
        }
        return false;
    }

    /**
     * @return true if the fragment is meant to launch within a modal view
     */
    public boolean isModal() {
        SsnapConstants.LaunchView launchView = getLaunchView();
        // A null launch view, meaning no "launchView" attribute, is not modal.
        return launchView == SsnapConstants.LaunchView.TRANSPARENT_MODAL || launchView == SsnapConstants.LaunchView.MODAL
                || launchView == SsnapConstants.LaunchView.MODAL_WITH_CHROME;
    }

    /**
     * @return LaunchView enum stored in the launch attributes given to the fragment
     */
    public SsnapConstants.LaunchView getLaunchView() {
        if (mLaunchView == null) {
            Bundle extras = getArguments().getBundle(EXTRA_LAUNCH_ATTRIBUTES);
            // The attribute is read as a serializable and cast, so it must hold a LaunchView
            // value.
            if (extras != null && extras.containsKey("launchView")) {
                mLaunchView = (SsnapConstants.LaunchView) extras.getSerializable("launchView");
            }
        }

        return mLaunchView;
    }

    @Override
    public String getContentType() {
        // Feature "demo" at launch point "home" gives "ssnap-demo-home".
        return "ssnap-" + getLaunchFeatureName() + "-" + getLaunchPoint();
    }

    /**
     * @return useful debugging info about this SsnapFragmentImpl
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%s(feature=%s, launchPoint=%s)", getClass().getSimpleName(), getLaunchFeatureName(), getLaunchPoint());
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return 0;
    }

    @Override
    public int checkSelfPermission(String permission) {
        return 0;
    }
}
