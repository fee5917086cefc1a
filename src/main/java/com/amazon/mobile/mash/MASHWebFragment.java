package com.amazon.mobile.mash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.amazon.mShop.android.R;
import com.amazon.mobile.mash.api.MASHCordovaInterface;
import com.amazon.mobile.mash.api.NavigationParameters;
import com.amazon.mobile.mash.jungo.SimpleMessageDispatcher;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.mobile.mash.navigate.FragmentStackItem;
import com.amazon.mobile.mash.navigate.FragmentStateHandler;
import com.amazon.mobile.mash.navigate.FragmentStateHandlerProvider;
import com.amazon.mobile.mash.navigate.MASHNavigationDelegate;
import com.amazon.mobile.mash.navigate.NavigationFailedException;
import com.amazon.mobile.mash.navigate.NavigationStack;
import com.amazon.mobile.mash.navigate.WebViewNavigationState;
import com.amazon.mobile.mash.transition.TransitionFactory;
import com.amazon.mobile.mash.transition.TransitionManager;
import com.amazon.mobile.mash.transition.TransitionType;
import com.amazon.mobile.mash.transition.ViewRegistry;
import com.amazon.mobile.mash.urlrules.NavigationDelegate;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.util.ApplicationStateListener;
import com.amazon.mobile.mash.util.ContextPermissionChecker;
import com.amazon.mobile.mash.util.MASHLog;
import com.amazon.mobile.mash.util.MASHNavigationTimeUtil;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.mobile.mash.util.PermissionChecker;
import com.amazon.mobile.mash.util.WebViewStateCacheManager;
import com.amazon.mobile.mash.weblab.WebLabUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for dealing with MASH web views.
 * 
 * <p>
 * If subclasses of {@link MASHWebView}, {@link MASHWebViewClient} or {@link MASHWebChromeClient} are required, they
 * should be defined by overriding {@link #createWebView()}, {@link #createWebViewClient()} and
 * {@link #createWebChromeClient()}, respectively.
 */
public class MASHWebFragment extends Fragment implements MASHWebViewClient.NavigationListener,
                                                         MASHCordovaInterface,
                                                         FragmentStateHandler {

    private static final String TAG = MASHWebFragment.class.getSimpleName();

    /**
     * the message tells the fragment to clear the snapshot.
     */
    private static final int CLEAR_SNAPSHOT_MSG = 0;

    /**
     * the message tells the fragment to start forward transition.
     */
    private static final int START_FORWARD_TRANSITION_MSG = 1;

    /**
     * the message tells the fragment will appear.
     */
    private static final int FRAGMENT_WILL_APPEAR = 2;

    /**
     * the message tells the fragment hidden changed
     */
    private static final int FRAGMENT_HIDDEN_CHANGED = 3;

    /**
     * Handler on the main looper.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // The ID prefix of this class (creation time + class name), only used for persisting objects
    private static final String CLASS_ID = System.currentTimeMillis() + MASHWebFragment.class.getSimpleName();

    /**
     * Shared by all instances and only incremented in generateNextId.
     */
    private static volatile long sInstanceCount = 0;
    /**
     * One cached thread pool shared by every fragment and handed to Cordova plugins through
     * getThreadPool.
     */
    private static ExecutorService sThreadPool = Executors.newCachedThreadPool();

    /**
    * the snapshot view.
    */
    private SnapshotView mSnapshot;
    private TransitionFactory mTransitionFactory;

    /**
     * The web view state is cached on disk from API 24 on; otherwise it is kept in the saved instance state.
     */
    private boolean mSaveToDiskEnabled;
    private String mFragmentId;

    /**
     * a non-null {@link TransitionManager} indicates it is {@link #isEnteringFromTransition()}
     * it keeps the transition state of entering transition, and needs to destroy after the animation finished
     */
    private TransitionManager mEnteringTransitionManager;

    /**
     * keep the transition state of exiting transition, and needs to destroy after the animation finished
     */
    private TransitionManager mExitingTransitionManager;

    /**
     * The transition prepared to run on the next page load.
     */
    private PendingTransition mPendingTransition = new NoTransition();

    /**
    * the container includes snapshot view and web view.
    */
    private ViewGroup mContainer;

    /*
    * the container status
    */
    private boolean mContainerAttached;

    /**
     * The inner handler for internal messages.
     * <br>
     * The handler is created on the main thread, so its messages are only handled there.
     */
    private FutureTask<InnerHandler> mHandler;

    /**
     * Track the last Intent response for each request sent to Cordova, if applicable. Requests which do
     * not expect a response will not be tracked.
     */
    private CordovaPlugin mCordovaPlugin;

    /**
     * Keep track of pending permission requesters that are delegated to this Cordova container
     */
    private SparseArray<PermissionRequester> mPendingPermissionRequesters;

    private final PermissionChecker mPermissionChecker = new ContextPermissionChecker();

    /**
     * this flag tells if the fragment is first launched.
     * if fragment is first launched, we do not need to call
     * webviewJS callback onReappear event.
     */
    private boolean mInitialLifeCycle = true;

    /**
     * this flag tells that if the web page is in stopped state
     */
    private boolean mStoppedState = false;

    /**
     * The time when this fragment is created
     */
    private long mFragmentOnCreateTime;

    /**
     * The hosted web view.
     */
    protected MASHWebView mWebView;

    /**
     * rebuild Web View States
     */
    private Bundle mWebViewState;

    /**
     * Delegate that coordinates navigation.
     */
    private MASHNavigationDelegate mNavigationDelegate;

    private FragmentStack mFragmentStack;
    private FragmentStackItem mNavigationItem;
    private boolean mNeedShowTransparentView;

    public static MASHWebFragment newInstance(String uri) {
        return newInstance(NavigationParameters.get(uri));
    }

    public static MASHWebFragment newInstance(NavigationParameters params) {
        MASHWebFragment fragment = new MASHWebFragment();
        fragment.setArguments(params);
        return fragment;
    }

    public MASHWebFragment() {
        mWebViewState = new Bundle();
        initializeInnerHandler();
    }

    /**
     * The id joins CLASS_ID, fixed when the class loads, with a per-process counter, e.g.
     * <millis>MASHWebFragment3. Ids made in a later process therefore normally differ from ones
     * written to the disk cache by an earlier process.
     */
    private static String generateNextId() {
        sInstanceCount++;
        return CLASS_ID + sInstanceCount;
    }

    private void initializeInnerHandler() {
        final MASHWebFragment thisFragment = this;
        mHandler = new FutureTask<>(new Callable<InnerHandler>() {
            @Override
            public InnerHandler call() {
                return new InnerHandler(thisFragment);
            }
        });
        // A Handler built without a looper binds to the looper of the thread that constructs it,
        // so construction must happen on the main thread. Off the main thread the task is posted
        // there, and getInnerHandler blocks in get() until the main thread has run it.
        if (Looper.myLooper() != Looper.getMainLooper()) { // If not already on the main thread, post to main thread so mHandler is initialized there
            MAIN_HANDLER.post(mHandler);
        } else { // Otherwise, just init it now
            mHandler.run();
        }
    }

    /**
     * Set the navigation delegate to use for coordinating navigation.
     *
     * @param navigationDelegate
     */
    public void setNavigationDelegate(MASHNavigationDelegate navigationDelegate) {
        mNavigationDelegate = navigationDelegate;
    }

    /**
     * Set the navigation item hosted for this fragment.
     *
     * @param stackItem
     */
    @Override
    public void setNavigationState(FragmentStackItem stackItem) {
        // Null is rejected, so a set navigation item is never replaced by null.
        if (stackItem == null) {
            throw new NullPointerException("navigationItem");
        }
        mNavigationItem = stackItem;
    }

    /** {@inheritDoc} */
    @Override
    public void flush(FragmentStackItem stackItem) {
        // Trims or pads the child stack so its length equals the web view's current history index
        // plus one. Forward entries past the current index are not counted. Example: at current
        // index 2 the desired length is 3, so a stack of 5 loses its top 2 entries and a stack of
        // 1 gets 2 NONE states pushed. With no web view the stack is cleared.
        NavigationStack<WebViewNavigationState> childStack = stackItem.getChildStack();
        if (mWebView == null) {
            childStack.clear();
        } else {
            // Work with indices as a reference to the length of our child stack
            int desiredLength = mWebView.copyBackForwardList().getCurrentIndex() + 1;
            int currentLength = childStack.size();
            if (currentLength > desiredLength) {
                childStack.pop(currentLength - desiredLength);
            } else if (currentLength < desiredLength) {
                while (currentLength < desiredLength) {
                    childStack.push(new WebViewNavigationState(TransitionType.NONE));
                    currentLength++;
                }
            }
        }
    }

    /**
     * @return the underlying WebView
     */
    public MASHWebView getWebView() {
        return mWebView;
    }

    /**
     * Determine whether the host has intra-page (bookmarked) history length.
     *
     * @return true if the host has intra-page history length.
     */
    public boolean hasIntraPageCount() {
        // Without a navigation item, the web view's own back history decides.
        if (mNavigationItem == null) {
            return mWebView != null && mWebView.canGoBack();
        }

        return !mNavigationItem.getChildStack().isEmpty();
    }

    /**
     * Sets the navigation parameters for this fragment, so that when it is created, it will load the
     * corresponding web page from its view.
     *
     * @param pendingLoad parameters about which URL to load
     */
    protected void setArguments(NavigationParameters pendingLoad) {
        if (pendingLoad == null) {
            throw new IllegalArgumentException("params");
        }
        Bundle args = new Bundle();
        args.putParcelable("pendingLoad", pendingLoad);
        setArguments(args);
    }

    @Override
    public MASHNavigationDelegate getNavigationDelegate() {
        return mNavigationDelegate;
    }

    @Override
    public TransitionFactory getTransitionFactory() {
        return mTransitionFactory;
    }

    @Override
    public FragmentStateHandler createFragmentStateHandler(NavigationParameters params) {
        return MASHWebFragment.newInstance(params);
    }

    @Override
    public FragmentStateHandlerProvider getFragmentProvider(final NavigationParameters params) {
        return new FragmentStateHandlerProvider() {
            @Override
            public FragmentStateHandler get() {
                return createFragmentStateHandler(params);
            }
        };
    }

    public FragmentStateHandlerProvider getFragmentProvider(final NavigationRequest request) {
        return new FragmentStateHandlerProvider() {
            @Override
            public FragmentStateHandler get() {
                // Parameters are built only when the provider is invoked.
                NavigationParameters params = NavigationParameters.get(request);
                FragmentStateHandler fragmentStateHandler = createFragmentStateHandler(params);
                // Copies the request's navigation start time into the new fragment's arguments,
                // where its setRealClickTime reads it. createFragmentStateHandler must return a
                // Fragment for this cast.
                MASHNavigationTimeUtil.putNavigationStartTime(((Fragment) fragmentStateHandler).getArguments(), request.getNavigationStartTime());
                return fragmentStateHandler;
            }
        };
    }

    @Override
    public FragmentStateHandlerProvider getWebFragmentProvider(final NavigationParameters params) {
        return new FragmentStateHandlerProvider() {
            @Override
            public FragmentStateHandler get() {
                // Always a plain MASHWebFragment, whatever createFragmentStateHandler returns in a
                // subclass.
                return MASHWebFragment.newInstance(params);
            }
        };
    }

    @Override
    public Context getContext() {
        // Prefers the web view's context. Before the web view exists it falls back to the
        // activity, which is null while detached.
        if (mWebView != null) {
            return mWebView.getContext();
        }
        else {
            return getActivity();
        }
    }

    /**
     * @return the navigation delegate registered on the webview client
     */
    @Override
    public NavigationDelegate getNavigationRuleDelegate() {
        return mWebView != null && mWebView.getWebViewClient() != null
                ? mWebView.getWebViewClient().getNavigationDelegate()
                : null;
    }

    /**
     * Initializes that fragment by setting up the WebView. This has to happen before
     * the fragment's views are created, so no UI work should be done here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mFragmentOnCreateTime = System.currentTimeMillis();
        MASHLog.v(TAG, "Fragment is created at time:" + mFragmentOnCreateTime);
        super.onCreate(savedInstanceState);

        // From API 24 on, only the fragment id is saved in the instance state, and the web view
        // state is read back from the disk cache under that id.
        mSaveToDiskEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        if (savedInstanceState != null) {
            if (mSaveToDiskEnabled) {
                mFragmentId = savedInstanceState.getString("SMASH_FRAGMENT_ID");
                // If the cache read fails or holds nothing, mWebViewState stays an empty bundle.
                readSavedStateFromDisk(mFragmentId);
            } else {
                mWebViewState = savedInstanceState.getBundle("SMASH_WEBVIEW_STATE");
            }
        }
        // Reusing the restored id keeps the same disk cache entry across restores. A new id is
        // made only on a fresh start or when no id was saved.
        if (mFragmentId == null) {
            mFragmentId = generateNextId();
        }

        // A non-null manager, read from the activity intent, marks this fragment as entering from
        // a transition.
        mEnteringTransitionManager = TransitionManager.fromIntent(getActivity().getIntent());
    }

    private void readSavedStateFromDisk(String fragmentId) {
        if (fragmentId == null) {
            return;
        }
        Bundle savedState = null;
        try {
            savedState = WebViewStateCacheManager.getInstance().get(fragmentId);
        } catch (IOException e) {
            Log.d(TAG, "Error retrieving WebViewStateCacheManager instance: " + e.getMessage());
        }
        if (savedState != null) {
            mWebViewState = savedState;
        }
    }

    /*
     * Inflates the layout for this view, and configures web view settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Without a parent no view is built and mContainerAttached stays false, which makes
        // onActivityCreated, onDestroyView and onDestroy skip their work.
        if (parent == null) {
            // If the parent has been detached, then there is nothing to do
            mContainerAttached = false;
            return null;
        }
        ViewParent grandparent = parent.getParent();
        // When the container's parent is a FragmentStack, it becomes the navigation delegate and
        // transition factory. This replaces any delegate set through setNavigationDelegate.
        if (grandparent instanceof FragmentStack) {
            FragmentStack fragmentStack = (FragmentStack) grandparent;
            mFragmentStack = fragmentStack;
            mNavigationDelegate = fragmentStack;
            mTransitionFactory = fragmentStack;
        }
        // The container and web view are built once per fragment instance and reused when the view
        // is recreated, so the web view keeps its page.
        if (mContainer == null) {
            mContainer = (ViewGroup) inflater.inflate(R.layout.web_fragment, parent, false);
            // Add webView as the 0th child of container - must be under SnapshotView for animation
            mWebView = createWebView();
            mContainer.addView(mWebView, 0);
            mSnapshot = (SnapshotView) mContainer.findViewById(R.id.snapshot);
        }

        if (isEnteringFromTransition()) {
            // The container stays invisible until showWebViewContainer, which also tells the
            // entering transition that the destination is shown.
            mContainer.setVisibility(View.INVISIBLE);
            mEnteringTransitionManager.continueActivityTransaction(mFragmentStack, getActivity().getIntent());
            mEnteringTransitionManager.addAnimationDoneListener(new Runnable() {
                @Override
                public void run() {
                    onEnteringAnimationFinished();
                }
            });
        }
        mContainerAttached = true;
        return mContainer;
    }

    public void showWebViewContainer() {
        mContainer.setVisibility(View.VISIBLE);
        if (isEnteringFromTransition()) {
            mEnteringTransitionManager.destinationShown();
        }
    }

    protected boolean isEnteringFromTransition() {
        return mEnteringTransitionManager != null;
    }

    protected boolean isInitialLifeCycle() {
        return mInitialLifeCycle;
    }

    public TransitionManager getEnteringTransitionManager() {
        return mEnteringTransitionManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup runs only for the first creation of an attached view. Once onShown has cleared
        // mInitialLifeCycle, a later onActivityCreated keeps the existing bridge, clients and
        // page.
        if (!(mInitialLifeCycle & mContainerAttached)) {
            return;
        }

        FragmentActivity activity = getActivity();

        ViewRegistry viewRegistry = new ViewRegistry();

        SimpleMessageDispatcher dispatcher = createDispatcher();
        if (mNavigationDelegate != null) {
            dispatcher.addParameter(mNavigationDelegate);
        }
        dispatcher.addParameter(viewRegistry);
        dispatcher.addParameter(activity);
        dispatcher.subscribe(activity);
        dispatcher.subscribe(activity, R.array.jungo_fragment_stack_contracts);

        mWebView.enableCoreBridge(dispatcher);

        MASHWebViewClient webViewClient = createWebViewClient();

        // Notify of any navigation that the webView initiates
        webViewClient.setNavigationListener(this);
        // Both clients are set before any page loads, so the first navigation is reported to this
        // listener.
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(createWebChromeClient());

        onLoadInitialPage();

        // Click and user action times are set before the page is loaded or restored.
        setRealClickTime(savedInstanceState);
        setUserActionTime(savedInstanceState);

        final Bundle webViewState = mWebViewState;
        // State is restored only when the fragment itself is being restored. A fresh start, or a
        // restore that yields no history, loads the page from the navigation parameters instead.
        final WebBackForwardList history = savedInstanceState != null ? mWebView.restoreState(webViewState) : null;
        if (history == null) {
            bindJavaScriptClients();
            loadInitialPage();
            return;
        }
        // JavaScript clients are bound in both paths; for a fresh load they are bound before
        // loading starts.
        bindJavaScriptClients();
    }

    protected SimpleMessageDispatcher createDispatcher() {
        return new SimpleMessageDispatcher();
    }

    private void setRealClickTime(Bundle savedInstanceState) {
        // The real click time is chosen in this order. For a restore, the app start time is used
        // during app launch and the creation time otherwise. For a fresh start, the activity
        // intent's navigation start time comes first, then the one in the fragment arguments, then
        // the creation time. A value of 0 counts as absent, and values are removed as they are
        // read so later fragments don't reuse them.
        long realClickTime;
        if (savedInstanceState != null) {
            // For a restore of a destroyed fragment
            if (ApplicationStateListener.getInstance().isApplicationCreatedFor(getActivity())) {
                // For a restore during app starts, use app start time as real click time
                realClickTime = ApplicationStateListener.getInstance().getApplicationTime().getAppStartTime();
                MASHNavigationTimeUtil.putCSMAppStart(getActivity().getIntent());
                MASHLog.v(TAG, "Restore a destroyed fragment when app starts, realClickTime:" + realClickTime);
            } else {
                // For a restore, use fragment create time as real click time
                realClickTime = mFragmentOnCreateTime;
                MASHLog.v(TAG, "Restore a destroyed fragment, realClickTime:" + realClickTime);
            }
        } else {
            // For a fresh start, get navigation start time from corresponding activity intent extra
            realClickTime = MASHNavigationTimeUtil.getAndRemoveNavigationStartTime(getActivity().getIntent());
            if (realClickTime != 0) {
                MASHLog.v(TAG, "realClickTime from starting activity: " + realClickTime);
            } else {
                // If not found, get navigation start time from fragment extra
                realClickTime = MASHNavigationTimeUtil.getAndRemoveNavigationStartTime(getArguments());
                if (realClickTime != 0) {
                    MASHLog.v(TAG, "realClickTime for subsequent webviews in the stack: " + realClickTime);
                } else {
                    // Fall back to fragment create time
                    realClickTime = mFragmentOnCreateTime;
                    MASHLog.w(TAG, "No realClickTime set, fallback to fragment create time:" + realClickTime);
                }
            }
        }
        mWebView.setRealClickTime(realClickTime);
    }

    /**
     * Loads the fragment animation, falling back to the given resource id, and renders the view on a
     * hardware layer while it animates. The listener restores the initial layer type when the animation ends.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);
        // Falls back to nextAnim only when the superclass supplies no animation and a resource id
        // was given.
        if (a == null && nextAnim != 0) {
            // No default animation, then get it from resource id
            a = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        final View view = getView();
        if (view != null && a != null) {
            int initialLayerType = view.getLayerType();
            if (initialLayerType != View.LAYER_TYPE_HARDWARE) {
                // Force layer to hardware layer before animating
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // Once the animation ends, the listener restores initialLayerType and then calls
            // onFragmentAnimationEnd.
            a.setAnimationListener(new FragmentAnimationListener(getInnerHandler(), view, initialLayerType, enter, this));
        } else {
            // Without a view or an animation, the end callback runs at once with a null animation.
            onFragmentAnimationEnd(enter, null);
        }
        return a;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fragment re-appears after paused
        reloadPageFromStoppedState();
        if (mNeedShowTransparentView) {
            // Applies once per request: the flag is cleared after the alpha is set to 0.
            getWebView().setAlpha(0.0f);
            mNeedShowTransparentView = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment is rendered, tell WebView it is active
        if (isTopFragment() || getNavigationDelegate() instanceof FragmentStack) {
            onShown();
        }
        // Now can call webviewJS callback onReappear event
        getInnerHandler().sendEmptyMessage(FRAGMENT_WILL_APPEAR);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pause the Cordova web view manually if the Activity is not finishing.
        if (!getActivity().isFinishing()) {
            // Fragment is paused, tell WebView it is inactive
            mWebView.getCordovaWebView().handlePause(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStoppedState = true;
        onHidden();
    }

    /**
     * Invoked when the fragment is shown or hidden. We override this as a way to
     * determine when fragments become visible so that we can notify the web view
     * when it should and should not be doing imperceptible work.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The subclass hook is posted to the inner handler, so onFragmentPostHiddenChanged runs
        // after this method returns.
        Message message = new Message();
        message.what = FRAGMENT_HIDDEN_CHANGED;
        Bundle bundle = new Bundle();
        // Means we set the "isHidden" in bundle.
        bundle.putBoolean("isHidden", hidden);
        message.setData(bundle);
        getInnerHandler().sendMessage(message);

        // We only want to explicitly set the visibility if there is a web view for the fragment. It is possible for
        // the web view to be null if the hidden state changes before the fragment's view has been created
        if (hidden) { // Fragment is now hidden
            // Pauses only while the activity is alive and a web view exists.
            if(getActivity() != null && !getActivity().isFinishing() && mWebView != null) {
                CordovaWebView cordovaWebView = mWebView.getCordovaWebView();
                if(cordovaWebView != null) {
                    cordovaWebView.handlePause(true);
                }
            }
            mStoppedState = true;
            onHidden();
        } else { // Fragment is now shown
            reloadPageFromStoppedState();
            onShown();
        }
    }

    protected void onHidden() {

    }

    protected void onShown() { // The fragment will resume, restore web view to active state
        // The first call only clears the flag, so the exiting transition is reset and Cordova
        // resumed only from the second showing on.
        if (mInitialLifeCycle) {
            mInitialLifeCycle = false;
        } else {
            if (mExitingTransitionManager != null) {
                mExitingTransitionManager.reset();
            }
            if (mWebView != null) {
                CordovaWebView cordovaWebView = mWebView.getCordovaWebView();
                if(cordovaWebView != null) {
                    cordovaWebView.handleResume(true);
                }
            }
        }
    }

    /**
     * Called through the inner handler after the fragment resumed.
     */
    protected void onFragmentPostResume() {
        // no-op
    }

    protected void onFragmentPostHiddenChanged(boolean hidden) {
        // no-op
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            // saveState writes into mWebViewState. That bundle is then either cached on disk under
            // mFragmentId or parceled whole into outState.
            mWebView.saveState(mWebViewState);
        }
        if (mSaveToDiskEnabled) {
            // save mWebViewState to internal storage
            saveWebViewStateToCache();
            // Only the id goes into outState, keeping the instance state small.
            outState.putString("SMASH_FRAGMENT_ID", mFragmentId);
        } else {
            outState.putBundle("SMASH_WEBVIEW_STATE", mWebViewState);
        }
    }

    private void saveWebViewStateToCache() {
        try {
            WebViewStateCacheManager smashWebViewStateManager = WebViewStateCacheManager.getInstance();
            if (smashWebViewStateManager != null) {
                smashWebViewStateManager.put(mFragmentId, mWebViewState);
            }
        } catch (IOException e) {
            Log.d(TAG, "Error retrieving WebViewStateCacheManager instance: " + e.getMessage());
        }
    }

    @Override
    public void onUnhandledGoback() {
    }

    /**
     * When the fragment's view is destroyed, it stops listening to any animations
     * attached to its view.
     */
    @Override
    public void onDestroyView() {
        if (mContainerAttached) {
            View view = getView();
            // The flag guards this call because a view exists only when the container was
            // attached.
            view.clearAnimation();
        }
        super.onDestroyView();
    }

    /**
     * When the fragment is destroyed, it stops any ongoing activity in the underlying WebView.
     */
    @Override
    public void onDestroy() {
        // Teardown happens only if onCreateView built the container.
        if (mContainerAttached) {
            if (mPendingPermissionRequesters != null && mPendingPermissionRequesters.size() > 0) {
                mPendingPermissionRequesters.clear();
                MASHLog.w(TAG, "There're pending permission requests");
            }
            if (mWebView != null) {
                // A Cordova web view may have fullscreen content in a custom view that has not been completely dismissed
                mWebView.getCordovaWebView().hideCustomView();

                // Disable javascript so none runs after the fragment is destroyed.
                mWebView.getSettings().setJavaScriptEnabled(false);
                mContainer.removeView(mWebView);
                mWebView.shutdown();
            }
        }
        super.onDestroy();
    }

    //////////////////// WebView bridging methods ////////////////////

    protected void onLoadInitialPage() {
        // no-op
    }

    /**
     * Implement this to bind JavaScript API for this web view.
     */
    protected void bindJavaScriptClients() {

    }

    private void loadInitialPage() {
        NavigationParameters params = getNavParams();
        if (params != null) {
            params.loadInto(mWebView);
        }
    }

    private void reloadPageFromStoppedState() {
        if (mStoppedState) {
            if (mWebView != null) {
                // The script calls app.willReappear only when the page defines it, so pages
                // without it are unaffected.
                String javascript = "javascript:if(window['app'] && typeof app.willReappear === 'function')" +
                        "{app.willReappear();}";
                mWebView.loadUrl(javascript);
            }
            // Cleared even without a web view, so the reappear call happens at most once per stop.
            mStoppedState = false;
        }
    }

    @Override
    public FragmentStateHandler getFragmentStateHandler() {
        return this;
    }

    @Override
    public Intent getModalLaunchIntent(NavigationParameters navigationParameters) {
        return null;
    }

    protected NavigationParameters getNavParams() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getParcelable("pendingLoad");
        }
        return null;
    }

    /**
     * Allows subclasses to configure which web view they want to use.
     */
    protected MASHWebView createWebView() {
        return new MASHWebView(getActivity(), this);
    }

    /**
     * Allows subclasses to override the default web view client.
     */
    protected MASHWebViewClient createWebViewClient() {
        return new MASHWebViewClient(this, mWebView);
    }

    /**
     * Allows subclasses to override the default web chrome client.
     */
    protected MASHWebChromeClient createWebChromeClient() {
        return new MASHWebChromeClient(this, mWebView);
    }

    protected void setUserActionTime(Bundle savedInstanceState) {
        // May be overridden by subclasses
    }

    //////////////////// Navigation controls ////////////////////

    @Override
    public boolean canGoBack(int intraPageCount) {
        // Negative counts throw. A count of 0 is always possible; any other count needs a web view
        // whose history reaches that many steps back.
        if (intraPageCount < 0) {
            throw new IllegalArgumentException("The back steps cannot be negative number!");
        } else if (mWebView == null  || intraPageCount == 0) {
            return 0 == intraPageCount;
        } else if (intraPageCount > 0) {
            return mWebView.canGoBackOrForward(-intraPageCount);
        }

        return false;
    }

    @Override
    public void goBack(int intraPageCount) {
        if (intraPageCount < 0) {
            throw new IllegalArgumentException("The back steps cannot be negative number!");
        } else {
            startGoBack(intraPageCount);
        }
    }

    private void startGoBack(int intraPageCount) {
        Log.v(TAG, "Going back " + intraPageCount + " pages");
        if (mWebView != null) {
            // Zero steps leaves the history and child stack untouched.
            if (intraPageCount > 0) {
                // Report the back step as a new click and user action
                mWebView.setRealClickTime(System.currentTimeMillis());
                mWebView.setUserActionTime(System.currentTimeMillis());

                if (mNavigationItem != null) {
                    // The transition is taken from the exiting type of the top child state. SLIDE
                    // plays the pop animations; every other type plays none.
                    TransitionType exitingTransitionType = mNavigationItem.getChildStack().peek().getExitingTransitionType();
                    PendingTransition pendingTransition;
                    switch (exitingTransitionType) {
                        case SLIDE:
                            pendingTransition = new BackTransition();
                            break;
                        default:
                            pendingTransition = new NoTransition();
                    }
                    prepareTransition(pendingTransition);
                    // The child stack is popped by the same count so it keeps matching the web
                    // view history after the jump.
                    mNavigationItem.getChildStack().pop(intraPageCount);
                }
                mWebView.goBackOrForward(-intraPageCount);
            }
            
            // Only under the T1 treatment is the delegate asked to refresh its back state, so
            // getNavigationDelegate must then be non-null.
            if (WebLabUtil.isWeblabEqualToTreatment("MASH_BACKBUTTON_308598", "T1")) {
                getNavigationDelegate().updateCanGoBack();
            }
        }
    }

    private class BackTransition extends PendingTransition {
        @Override
        void start() {
            super.start();
            int enterAnim;
            int exitAnim;
            if (mFragmentStack != null) {
                enterAnim = mFragmentStack.getPopInAnimationResourceId();
                exitAnim = mFragmentStack.getPopOutAnimationResourceId();
            } else {
                enterAnim = R.anim.smash_transition_pop_in;
                exitAnim = R.anim.smash_transition_pop_out;
            }
            startAnimation(exitAnim, enterAnim);
        }
    }

    @Override
    public boolean canDestroy() {
        // Look for any bookmark (page with hash symbol)
        if (mWebView != null) {
            WebBackForwardList webHistory = mWebView.copyBackForwardList();
            int currentPageIndex = webHistory.getCurrentIndex();

            // Returns false if any entry from the first up to the current one has a URL fragment,
            // e.g. history [a, b#x, c] at index 2. A history at index 0 never blocks, and neither
            // do entries forward of the current one.
            if (currentPageIndex > 0) {
                for (int i = 0; i <= currentPageIndex; i++) {
                    WebHistoryItem currentHistoryItem = webHistory.getItemAtIndex(i);
                    if (currentHistoryItem != null && currentHistoryItem.getUrl() != null) {
                        Uri currentHistoryUri = Uri.parse(currentHistoryItem.getUrl());
                        if (currentHistoryUri.getFragment() != null) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Searches the navigation stack for {@code bookmark}, and returns the number of steps need to navigate to that
     * bookmark.
     *
     * @return The number of steps if the navigation stack contains {@code bookmark}. Otherwise, -1.
     */
    private int offsetOfBookmark(String bookmarkID) {
        // mNavigationItem must be set before this is called. A result of -1 means the bookmark is
        // not in the child stack.
        return WebViewNavigationState.findBookmark(mNavigationItem.getChildStack(), bookmarkID);
    }

    @Override
    public void setBookmark(String bookmarkID) {
        if (mNavigationItem == null) {
            return;
        }
        // The item is updated from this handler before its top state is read.
        mNavigationItem.update(this);
        WebViewNavigationState currentState = mNavigationItem.getChildStack().peek();
        if (currentState == null) {
            Log.e(TAG, "Failed to set bookmark " + bookmarkID + " because there is no current state");
        } else {
            currentState.setBookmark(bookmarkID);
        }
    }

    @Override
    public boolean canGotoBookmark(String bookmarkID) {
        return offsetOfBookmark(bookmarkID) != -1;
    }

    @Override
    public void gotoBookmark(String bookmarkID) {
        int intraPageOffset = offsetOfBookmark(bookmarkID);
        if (intraPageOffset != -1) {
            startGoBack(intraPageOffset);
        } else {
            Log.w(TAG, "No such bookmark: '" + bookmarkID + "'");
        }
    }

    @Override
    public void clearHistory() {
        // Requires the web view to exist.
        mWebView.clearHistory();
    }

    //////////////////// Cordova Interface Implementation //////////////////


    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int requestCode) {
        // Only one plugin is tracked; a later call replaces the earlier one.
        mCordovaPlugin = cordovaPlugin;
        startActivityForResult(intent, requestCode);
    }

    /**
     * Finds an unused request code: the largest free code below the highest pending one, or else the
     * number of pending requests.
     */
    private int allocateRequestCode(CordovaPlugin requester, int injectedRequestCode) {
        int requesterCode = -1;
        int pendingRequests = mPendingPermissionRequesters.size();
        if (pendingRequests != 0) {
            // SparseArray keeps its keys in ascending order, so the last key is the highest
            // pending code.
            int maxRequestKey = mPendingPermissionRequesters.keyAt(pendingRequests - 1);
            // The loop keeps overwriting requesterCode, so it ends with the largest free code
            // below the maximum. Example: pending {0, 2, 3} gives 1, while pending {0, 1} has no
            // gap and falls through to the size, 2.
            for (int requestCode = 0; requestCode < maxRequestKey; requestCode++) {
                if (mPendingPermissionRequesters.get(requestCode) == null) {
                    requesterCode = requestCode;
                }
            }
        }
        // With no gap the pending keys are exactly 0 to size-1, so the size itself is free.
        if (requesterCode == -1) {
            requesterCode = pendingRequests;
        }
        // The plugin's own request code is kept in the requester; only the mapped code is passed
        // to the platform.
        mPendingPermissionRequesters.put(requesterCode, new PermissionRequester(requester, injectedRequestCode));
        return requesterCode;
    }


    /**
     * Processes the result of a request for permissions and forwards this result to the pending requester.
     * If there is no pending requester for this request, the result is forwarded to the superclass
     * {@link #onRequestPermissionsResult(int, String[], int[])} implementation
     *
     * @param requestCode The code representing the request, as allocated when the request was submitted.
     * @param permissions The requested permissions.
     * @param grantResults The grant states for each permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionRequester requester = null;
        if (mPendingPermissionRequesters != null) {
            requester = mPendingPermissionRequesters.get(requestCode);
        }

        if (requester != null) {
            requester.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Removing the entry frees the code for reuse by allocateRequestCode.
            mPendingPermissionRequesters.remove(requestCode);
            return;
        }
        // Codes with no pending requester go to the fragment's default handling. This includes
        // every code when no plugin ever requested permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {
        mCordovaPlugin = cordovaPlugin;
    }

    /**
     * Notify an active {@link CordovaPlugin} of the Intent result, if present, and then forget it.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param intent      An Intent, which can return result data to the caller (various data can be
     *                    attached as "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The result goes to whichever plugin is current, regardless of request code.
        if (mCordovaPlugin != null) { // If there is an active CordovaPlugin
            mCordovaPlugin.onActivityResult(requestCode, resultCode, intent);
            // Cleared so each stored plugin receives at most one result.
            mCordovaPlugin = null;
        }
    }

    @Override
    public ExecutorService getThreadPool() {
        return sThreadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{ permission });
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        if (mPendingPermissionRequesters == null) {
            // Created on the first permission request.
            mPendingPermissionRequesters = new SparseArray<>();
        }
        int mappedRequestCode = allocateRequestCode(plugin, requestCode);
        requestPermissions(permissions, mappedRequestCode);
    }

    @Override
    public boolean hasPermission(String permission) {
        return mPermissionChecker.hasPermission(getContext(), permission);
    }

    public void forward(TransitionType enteringType, TransitionType exitingType) {
        // Without a navigation item there is no stack to push to
        if (mNavigationItem == null) {
            return;
        }
        // UNDEFINED defaults to SLIDE for both directions.
        if (enteringType == TransitionType.UNDEFINED) {
            enteringType = TransitionType.SLIDE;
        }
        if (exitingType == TransitionType.UNDEFINED) {
            exitingType = TransitionType.SLIDE;
        }
        // The new state is pushed before the transition is prepared, so the child stack already
        // holds the new page.
        WebViewNavigationState state = new WebViewNavigationState(enteringType, exitingType);
        mNavigationItem.getChildStack().push(state);
        PendingTransition transition;
        if (enteringType == TransitionType.SLIDE) {
            transition = new ForwardTransition();
        } else if (enteringType == TransitionType.NONE) {
            transition = new NoTransition();
        } else {
            Log.e(TAG, "Unsupported transition: " + enteringType + ", falling back to none");
            transition = new NoTransition();
        }
        prepareTransition(transition);
    }

    /**
     * Prepares the next forward transition.
     */
    void prepareForwardTransition() {
        prepareTransition(new ForwardTransition());
    }

    private void prepareTransition(PendingTransition transition) {
        // Without a FragmentStack, or with its animations disabled, nothing is prepared: no
        // snapshot is taken and mPendingTransition keeps its current value.
        if (mFragmentStack != null && mFragmentStack.isTransitionAnimationEnabled()) {
            transition.prepare();
        }
    }

    /** Starts transition immediately **/
    private void startTransition() {
        mPendingTransition.start();
    }

    /**
     * Starts the pending transition after 300ms.
     */
    private void startTransitionDelayed() {
        getInnerHandler().sendEmptyMessageDelayed(START_FORWARD_TRANSITION_MSG, 300);
    }

    /**
     * Animate the snapshot view and the {@link #mWebView} with the given animation resource id.
     */
    private void startAnimation(int exitAnimation, int enterAnimation) {
        // Animates only while the snapshot is visible. The snapshot plays the exit animation over
        // the web view, which plays the enter animation. The snapshot is cleared through the
        // handler when its animation ends.
        if (mSnapshot.getVisibility() == View.VISIBLE) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Animation snapshotAnimation = AnimationUtils.loadAnimation(activity, exitAnimation);
                Animation connectionAnimation = AnimationUtils.loadAnimation(activity, enterAnimation);
                mWebView.startAnimation(connectionAnimation);
                mSnapshot.startAnimation(snapshotAnimation);
                snapshotAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        sendClearSnapshotMessage();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    }

    public void setExitingTransitionManager(TransitionManager transitionManager) {
        mExitingTransitionManager = transitionManager;
    }

    @Override
    public void setNeedShowTransparentView(Boolean needShow) {
        mNeedShowTransparentView = needShow;
    }

    @Override
    public String getCurrentUrl() {
        if (mWebView == null) {
            // Before the web view exists, the URL is the pending target from the arguments.
            NavigationParameters params = getNavParams();
            if (params == null) {
                return null;
            } else {
                return params.getTargetUri().toString();
            }
        } else {
            return mWebView.getUrl();
        }
    }

    @Override
    public void reactivateFromMemoryCache(String url) {
        // Fragment reappears when loading memory cache
        JSONObject reappearHandlerContext = new JSONObject();
        try {
            reappearHandlerContext.put("url", url);
            // A JSON failure is only logged; the callback still runs with whatever keys were
            // added.
            reappearHandlerContext.put("originalHitTime", mWebView.getRealClickTime());
        } catch (JSONException e) {
            Log.e(TAG, "Unable to initialize reappearHandler context parameters", e);
        }
        MASHUtil.executeMASHCallbackId(mWebView, mWebView.getMemoryCacheCallbackId(), reappearHandlerContext, false);
    }

    @Override
    public Object onMessage(String id, Object arg) {
        return null;
    }

    /**
     * Hides the snapshot over the web view.
     */
    private void clearSnapshot() {
        mSnapshot.hide(mWebView);
    }

    private void sendClearSnapshotMessage() {
        getInnerHandler().sendEmptyMessage(CLEAR_SNAPSHOT_MSG);
    }

    @Override
    public boolean shouldOverrideForwardNavigation(NavigationRequest request) {
        Uri targetUri = request.getUri();
        Log.d(TAG, "Navigating to URL: " + targetUri);
        if (mNavigationDelegate != null) {
            FragmentStateHandlerProvider fragmentProvider = getFragmentProvider(request);
            String requestedNavType = targetUri.getQueryParameter("app-nav-type");
            // app-nav-type=none replaces the current fragment and pushes no child state. A failed
            // replace is only logged and still returns true, so the web view does not load the
            // URL.
            if ("none".equals(requestedNavType)) {
                try {
                    mNavigationDelegate.replace(fragmentProvider);
                } catch (NavigationFailedException e) {
                    MASHLog.e(TAG, "app-nav-type navigation failed");
                }
            } else {
                if (mNavigationItem != null) {
                    WebViewNavigationState state = new WebViewNavigationState(TransitionType.SLIDE);
                    mNavigationItem.getChildStack().push(state);
                }
                mNavigationDelegate.forward(fragmentProvider);
            }
            return true;
        } else {
            // Without a delegate the web view loads the URL itself. The prepared transition then
            // runs when the page starts or finishes loading.
            prepareForwardTransition();
            return false;
        }
    }

    @Override
    public void onFirstPageStarted(WebView view, String url) {
        // On the first page start the prepared transition runs at once; on page finish it runs
        // after a delay.
        if (mSnapshot != null && mSnapshot.hasSnapshot()) {
            mSnapshot.show();
            startTransition();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        // no-op
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mSnapshot != null && mSnapshot.hasSnapshot()) {
            mSnapshot.show();
            // Runs 300 ms later through the inner handler.
            startTransitionDelayed();
        }
    }

    private InnerHandler getInnerHandler() {
        try {
            // Blocks until the FutureTask has run on the main thread. When the fragment was built
            // on the main thread, the task already ran in the constructor and this returns at
            // once.
            return mHandler.get();
        } catch (ExecutionException | InterruptedException e) {
            throw new RuntimeException("Unable to initialize InnerHandler", e);
        }
    }

    public boolean isTopFragment() {
        return true;
    }

    /**
     * Called when the entering transition animation has finished.
     */
    public void onEnteringAnimationFinished() {
    }

    private abstract class PendingTransition {

        /**
         * prepare makes this the pending transition. start first resets the pending one to
         * NoTransition, so each prepared transition runs at most once.
         */
        void prepare() {
            mPendingTransition = this;
        }

        void start() {
            mPendingTransition = new NoTransition();
        }
    }

    private class ForwardTransition extends PendingTransition {

        @Override
        void start() {
            super.start();
            int enterAnim;
            int exitAnim;
            if (mFragmentStack != null) {
                enterAnim = mFragmentStack.getPushInAnimationResourceId();
                exitAnim = mFragmentStack.getPushOutAnimationResourceId();
            } else {
                enterAnim = R.anim.smash_transition_push_in;
                exitAnim = R.anim.smash_transition_push_out;
            }
            startAnimation(exitAnim, enterAnim);
        }

        @Override
        void prepare() {
            super.prepare();
            // Captures the outgoing page so it can be shown and animated out once the next page
            // starts loading.
            mSnapshot.takeSnapshot(mWebView);
        }
    }

    private class NoTransition extends PendingTransition {

        @Override
        void start() {
            super.start();
            // With no animation the snapshot is simply cleared.
            sendClearSnapshotMessage();
        }
    }

    private static class FragmentAnimationListener implements Animation.AnimationListener, Runnable {

        private final Handler mHandler;
        private View mView;
        private final int mInitialLayerType;
        private final boolean mIsEnterAnimation;
        /**
         * Held weakly so a running animation does not keep the fragment alive.
         */
        private final WeakReference<MASHWebFragment> mFragmentRef;

        public FragmentAnimationListener(Handler handler, View view, int initialLayerType, boolean isEnterAnimation, MASHWebFragment mashWebFragment) {
            mHandler = handler;
            mView = view;
            mInitialLayerType = initialLayerType;
            mIsEnterAnimation = isEnterAnimation;
            mFragmentRef = new WeakReference<>(mashWebFragment);
        }

        @Override
        public void run() {
            // Restores the layer type once. Dropping the view releases it and makes later runs
            // no-ops.
            if (mView != null) {
                mView.setLayerType(mInitialLayerType, null);
                mView = null;
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // no-op
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Layer restoration is posted to the handler so it runs after this callback returns.
            mHandler.post(this);
            final MASHWebFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                fragment.onFragmentAnimationEnd(mIsEnterAnimation, animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // no-op
        }
    }

    /**
     * This is called after the animation for the fragment comes to an end, or right away if there is no animation.
     *
     * @param isEnterAnimation Whether or not the animation that invoked the callback was an enter (as opposed to
     *                         exit) animation.
     * @param animation Animation that ended to invoke the callback, or null if there was none.
     */
    public void onFragmentAnimationEnd(boolean isEnterAnimation, Animation animation) {
        // Nothing to do by default. Derived classes should override.
    }

    private static class InnerHandler extends Handler {

        /**
         * Static, holding the fragment weakly, so queued messages don't keep the fragment alive.
         * Messages for a collected fragment are dropped.
         */
        private final WeakReference<MASHWebFragment> mFragmentRef;

        public InnerHandler(MASHWebFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            MASHWebFragment fragment = mFragmentRef.get();
            if (fragment != null) {
                switch (message.what) {
                    case CLEAR_SNAPSHOT_MSG:
                        fragment.clearSnapshot();
                        break;
                    case START_FORWARD_TRANSITION_MSG:
                        fragment.startTransition();
                        break;
                    case FRAGMENT_WILL_APPEAR:
                        fragment.onFragmentPostResume();
                        break;
                    case FRAGMENT_HIDDEN_CHANGED:
                        fragment.onFragmentPostHiddenChanged(message.getData().getBoolean("isHidden"));
                        break;
                }
            }
        }
    }
}
