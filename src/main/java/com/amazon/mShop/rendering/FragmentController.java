/*
 * Swaps the fragment shown in one container view as navigation events arrive, and drops off-screen
 * fragments when memory runs low. attachToRoot must run before updateUI or eviction, because it
 * sets the container, fragment manager, context and evict evaluator; the extension manager must
 * also be set before updateUI. Each updateUI call picks animations from the event type, lets the
 * target location's FragmentGenerator fill a SwitchTransaction, and commits it. It then records
 * the event and notifies the publisher. mCurrentGenerator is switched inside beginTransaction and
 * is read by getCurrentFragment, the scroll-listener helpers and the pop-animation choice.
 * Trim-memory levels pass through FragmentEvictEvaluator back to onLevelChange, which removes the
 * locations chosen by NavigationLocationEvictor in a background transaction.
 */
package com.amazon.mShop.rendering;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.bottomTabs.NavigationEventAwareFragment;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.RootViewBindable;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.UpdateBeforeFragmentChangedListener;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.rendering.api.UiTransition;
import com.amazon.mShop.rendering.api.WebFragmentGenerator;
import com.amazon.mShop.rendering.fragments.FragmentEvictEvaluator;
import com.amazon.mShop.rendering.fragments.NavigationLocationEvictor;
import com.amazon.mShop.ui.OnScrollChangeListenerCompat;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.mShop.web.MShopWebView;
import com.amazon.mShop.web.NestedScrollingChildWebView;
import com.amazon.mobile.ssnap.api.Dispatcher;
import com.amazon.mobile.ssnap.api.SsnapFragment;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collection;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;

public class FragmentController implements ChromeExtensionActivityCallbacks.GetCurrentFragment,
        ChromeExtensionActivityCallbacks.GetCurrentNavigationStateChangeEvent,
        ChromeExtensionActivityCallbacks.OnTrimMemory,
        ChromeExtensionActivityCallbacks.RemoveNavigationLocations,
        ChromeExtensionManager.ChromeExtensionManagerAware, RootViewBindable,
        UpdateNotificationSource, UIController, FragmentSwitchView, FragmentEvictEvaluator.LevelChangeListener,
        OnScrollChangeListenerCompat {

    /**
     * Prefix of every ref marker logged here, for example "cxi_<group>_30p".
     */
    public static final String CXI_TAG = "cxi";
    public static final String UNKNOWN_GROUP_NAME = "unknown";
    /**
     * Substring that marks store-mode navigation groups: depth markers use such a group in place
     * of the tab id, and count markers strip it from the group name.
     */
    public static final String STORE_MODES = "storeModes";
    
    /**
     * Names of events sent through the SSNAP dispatcher to scroll a page to its top;
     * scrollToSsnapPageTop picks the dashboard name for BottomTabStack.ME and the explore name for
     * every other tab.
     */
    private static final String HAMBURGER_SCROLL_TO_TOP_EVENT_NAME = "com.amazon.appx.bottomnav.scrollExploreToTop";
    private static final String ME_SCROLL_TO_TOP_EVENT_NAME = "com.amazon.appx.bottomnav.scrollDashboardToTop";

    /**
     * Fragment-count histogram: counts are divided into buckets of 10 and capped at 5 buckets, so
     * 50 or more fragments all fall into the "50p" bucket.
     */
    private static final Integer STACK_DEPTH_METRIC_HISTOGRAM_MAX_BUCKETS = 5;
    private static final Integer STACK_DEPTH_METRIC_HISTOGRAM_BUCKET_SIZE = 10;

    private static final String FRAGMENT_COUNT_METRIC_NAME = "AmazonAppAndroid";
    /**
     * Tab id written into depth markers when the stack name matches no BottomTabStack.
     */
    private static final String UNKNOWN_TAB_ID = "un";
    /**
     * Zero as an animation resource means no animation; beginNoAnimationTransaction passes the
     * same 0 for both directions.
     */
    private static final int NO_ANIMATION_RES_ID = 0;
    private static final String TAG = FragmentController.class.getSimpleName();

    /**
     * Suffix of the ref marker logged when in-memory eviction throws.
     */
    private static final String REMOVE_IN_MEMORY_LOCATION_FAIL_METRICS = "remove_loc_fail";

    private FragmentManager mFragmentManager;
    private ViewGroup mFragmentContainer;
    /**
     * The last event whose transaction was committed; events that build no transaction leave it
     * unchanged.
     */
    private NavigationStateChangeEvent mCurrentNavigationStateChangeEvent;
    /**
     * Generator whose fragment is on screen. beginTransaction reassigns it, and getCurrentFragment
     * looks up its tag.
     */
    private FragmentGenerator mCurrentGenerator;
    private Context mContext;
    /**
     * Created lazily by the first beginTransaction whose event has a state snapshot; eviction does
     * nothing until then.
     */
    private NavigationLocationEvictor mNavigationLocationEvictor;
    private FragmentEvictEvaluator mFragmentEvictEvaluator;
    /**
     * May be null, in which case updateUI skips the notification.
     */
    private UpdateNotificationSource.Publisher mPublisher;
    private ChromeExtensionManager mChromeExtensionManager;

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }


    @Override
    public void updateUI(NavigationStateChangeEvent event) {
        // Until attachToRoot supplies the container, events are ignored completely, including the
        // publisher notification.
        if (mFragmentContainer == null) {
            return;
        }
        // Extensions see the event before any fragment is added or hidden.
        mChromeExtensionManager.execute(UpdateBeforeFragmentChangedListener.class, listener -> {
            listener.updateUIBeforeFragmentChanges(event);
        });
        SwitchTransaction transaction = null;
        // True whenever the target location's "ui.transition" entry is anything other than
        // UiTransition.NONE; this selects animated push and pop transactions.
        boolean isWebView = FragmentHelper.getBundleFromNavigationLocation(
                event.getFinalNavigationState()
                        .getLocation()).getSerializable("ui.transition") != UiTransition.NONE;
        // Only PUSH logs the depth and count metrics. Pop-like events use the pop animations,
        // while selection updates and group deletes never animate. Any other event type leaves the
        // transaction null, so nothing is committed or recorded, but the publisher is still
        // notified.
        switch (event.getEventType()) {
            case PUSH:
                logRefMarkerForUserDepth(event);
                logRefMarkerFragmentCount(event);
                transaction = beginPushTransaction(event, isWebView);
                break;
            case POP:
            case POP_TO_ROOT:
            case STACK_DELETE:
                transaction = beginPopTransaction(event, isWebView);
                break;
            case STACK_SELECTION_UPDATE:
            case GROUP_DELETE:
                transaction = beginNoAnimationTransaction(event);
                break;
        }
        if (transaction != null) {
            if (DebugSettings.isDebugEnabled()) {
                Log.d(TAG, "Displaying " + event.getFinalNavigationState().getLocation());
            }
            // beginTransaction has already pointed mCurrentGenerator at the incoming generator, so
            // the event goes to the fragment being shown, before the commit.
            Fragment fragment = mCurrentGenerator.getFragment();
            if (fragment instanceof NavigationEventAwareFragment) {
                ((NavigationEventAwareFragment) fragment).onNewNavigationEvent(event);
            }
            // Commits synchronously, and allows state loss so the switch still happens after the
            // activity has saved its state.
            transaction.commitNowAllowingStateLoss();
            // The scroll listener is attached on a later pass of the container's message queue
            // rather than right after the commit.
            mFragmentContainer.post(()->{attachScrollListener();});
            mCurrentNavigationStateChangeEvent = event;
        }

        if (mPublisher != null) {
            mPublisher.notifyUpdated();
        }
    }

    /**
     * Counts every fragment the manager holds, not only those in the current stack, and logs the
     * bucketed range marker. Any exception is caught and logged, so a metrics failure never
     * interrupts updateUI.
     */
    void logRefMarkerFragmentCount(NavigationStateChangeEvent event) {
        try {
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            Integer fragmentCount = (fragmentList == null) ? 0 : fragmentList.size();
            String navigationGroup = event.getFinalNavigationState().getLocation()
                    .getNavigationStackInfo().getNavigationGroupName();
            FragmentController.FragmentRefMarkers fragmentRefMarker = new FragmentController.FragmentRefMarkers(navigationGroup, fragmentCount);
            LogMetricsUtil.getInstance().logRefMarker(fragmentRefMarker.getCountRangeRefMarker(), null, true);
        } catch (Exception e) {
            Log.d(TAG, "Unable to log Fragment count refMarkers due to exception: " + e.getMessage(), e);
        }
    }

    /**
     * Depth is the size of the final stack in the snapshot minus one, so the root page logs depth
     * 0. A stack missing from the snapshot counts as size 1, which also gives 0.
     */
    void logRefMarkerForUserDepth(NavigationStateChangeEvent event) {
        String currentStackName = event.getFinalNavigationState().getStackName();
        Deque<NavigationLocation> stackList = event.getStateSnapshot()
                .get(currentStackName);
        int stackDepth = (stackList != null) ? stackList.size() : 1;
        String navigationGroup = event.getFinalNavigationState().getLocation().getNavigationStackInfo()
                .getNavigationGroupName();
        String refMarker = createTabDepthRefMarker(navigationGroup, currentStackName, stackDepth - 1);
        LogMetricsUtil.getInstance().logRefMarker(refMarker, null, true);
    }

    /**
     * Depths 0 to 9 are written as is, 10 to 50 are rounded down to tens with a "p" suffix, and
     * anything above 50 becomes "50p". For example, 7 gives "cxi_<tabId>_7", 23 gives 23/10*10 =
     * 20, so "cxi_<tabId>_20p", and 73 gives "cxi_<tabId>_50p". A group containing "storeModes"
     * replaces the tab id entirely.
     */
    String createTabDepthRefMarker(String navigationGroup, String stackName, int stackDepth) {
        BottomTabStack stack = BottomTabStack.getStack(stackName);
        String tabId = (stack == null) ? UNKNOWN_TAB_ID : stack.getId();
        if (navigationGroup != null && navigationGroup.contains(STORE_MODES)) {
            tabId = navigationGroup;
        }
        String depth;
        if (stackDepth < 10) {
            depth = Integer.toString(stackDepth);
        }
        else if (stackDepth <= 50) {
            depth = stackDepth / 10 * 10 + "p";
        }
        else {
            depth = "50p";
        }
        String refMarker = CXI_TAG + "_" + tabId + "_" + depth;
        return refMarker;
    }

    /**
     * Normalizes the group name: null becomes "unknown", store-mode groups lose the "storeModes"
     * text, and any name containing "bottomTabs" collapses to "bottomTabs". The range marker is
     * min(count/10, 5) followed by "0p": 37 fragments give 3, so "cxi_bottomTabs_30p"; 4 give 0,
     * so "_00p"; 80 give min(8,5) = 5, so "_50p".
     */
    public static class FragmentRefMarkers {
        private String AbsoluteCountRefMarker;
        private String CountRangeRefMarker;

        FragmentRefMarkers(String navigationGroup, Integer stackSize) {
            if (navigationGroup == null) {
                navigationGroup = UNKNOWN_GROUP_NAME;
            }
            if (navigationGroup.contains(STORE_MODES)) {
                navigationGroup = navigationGroup.replace(STORE_MODES, "");
            } else if (navigationGroup.contains("bottomTabs")) {
                navigationGroup = "bottomTabs";
            }
            AbsoluteCountRefMarker = CXI_TAG + "_" + navigationGroup;
            CountRangeRefMarker = CXI_TAG + "_" + navigationGroup + "_" +
                    (Math.min(stackSize / STACK_DEPTH_METRIC_HISTOGRAM_BUCKET_SIZE, STACK_DEPTH_METRIC_HISTOGRAM_MAX_BUCKETS)) + "0p";
        }

        public String getCountRangeRefMarker() {
            return CountRangeRefMarker;
        }
    }

    @Override
    public int getRootViewId() {
        // Also passed as the container id of every SwitchTransaction.
        return R.id.fragment_switch_view_container;
    }

    @Override
    public void attachToRoot(ViewGroup rootView, Context context) {
        mFragmentContainer = rootView;
        mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        mContext = context;
        mFragmentEvictEvaluator = new FragmentEvictEvaluator();
        mFragmentEvictEvaluator.addListener(this);
    }

    @Override
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        if (mCurrentGenerator != null) {
            fragment = mFragmentManager.findFragmentByTag(mCurrentGenerator.getFragmentTag());
        }
        return fragment;
    }

    @Override
    public NavigationStateChangeEvent getCurrentNavigationStateChangeEvent() {
        return mCurrentNavigationStateChangeEvent;
    }

    @Override
    public String toString() {
        return StandardChromeExtension.FRAGMENT_CONTROLLER.toString();
    }

    /**
     * Web fragments scroll their own web view and SSNAP fragments receive a dispatcher event; any
     * other fragment type is left as it is.
     */
    public void scrollToTop(BottomTabStack bottomTabStack, boolean isAnimated) {
        if(getFragmentSwitchView() != null) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof MShopWebBaseFragment) {
                MShopWebBaseFragment mShopWebBaseFragment = (MShopWebBaseFragment) fragment;
                scrollToWebViewTop(mShopWebBaseFragment, isAnimated);
            } else if (fragment instanceof SsnapFragment) {
                scrollToSsnapPageTop(bottomTabStack);
            }
        } else {
            Log.d(TAG, "FragmentController returned null fragmentSwitchView");
        }
    }

    /**
     * Inside the posted block, a zero-velocity fling is issued before the scroll. The page then
     * either animates its scrollY property to 0 or jumps straight to the top.
     */
    private void scrollToWebViewTop(MShopWebBaseFragment mShopWebBaseFragment,
            boolean isAnimated) {
        if (mShopWebBaseFragment.getContainer() != null) {
            MShopWebView mShopWebView = mShopWebBaseFragment.getContainer().getWebView();
            if (mShopWebView != null) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mShopWebView, "scrollY", 0);
                mShopWebView.post(() -> {
                    mShopWebView.flingScroll(0, 0);
                    if (isAnimated) {
                        objectAnimator.start();
                    } else {
                        mShopWebView.scrollTo(0, 0);
                    }
                });
            }
        }
    }

    /**
     * A null tab, or any tab other than ME, gets the explore event. The event carries no data.
     */
    private void scrollToSsnapPageTop(BottomTabStack bottomTabStack) {
        final SsnapService ssnapService = ShopKitProvider.getService(SsnapService.class);
        String currentTabEventName = (bottomTabStack == BottomTabStack.ME) ? ME_SCROLL_TO_TOP_EVENT_NAME : HAMBURGER_SCROLL_TO_TOP_EVENT_NAME;
        Dispatcher.Event event = new Dispatcher.Event() {
            @Override
            public String getName() {
                return currentTabEventName;
            }

            @Override
            public JSONObject getData() {
                return null;
            }
        };
        ssnapService.getDispatcher().dispatchEvent(event);
    }

    /**
     * Besides listening for scrolls, this syncs the subnav bar without animation: it is expanded
     * when the page is scrolled no further than the bar's total scroll range, and collapsed
     * otherwise.
     */
    private void attachScrollListener() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MShopWebBaseFragment) {
            MShopWebBaseFragment mShopWebBaseFragment = (MShopWebBaseFragment) fragment;
            if (mShopWebBaseFragment.getContainer() != null) {
                if (mShopWebBaseFragment.getContainer().getWebView() != null) {
                    MShopWebView webView = mShopWebBaseFragment.getContainer().getWebView();
                    webView.setOnScrollChangeListenerCompat(this);
                    mChromeExtensionManager.execute(SubnavBarController.class, subnavBarController -> {
                        subnavBarController.setExpanded(webView.getScrollY() <= subnavBarController.getTotalScrollRange(), false);
                    });
                } else {
                    Log.d(TAG, "WebView is null, not attaching the scroll listner");
                }
            } else {
                Log.d(TAG, "mShopWebBaseFragment container is null, not attaching the scroll listner");
            }
        }
    }

    /**
     * Removes this listener from the current web fragment's view, so a fragment that is leaving
     * stops driving the subnav bar.
     */
    private void detachScrollListener() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof MShopWebBaseFragment) {
            MShopWebBaseFragment mShopWebBaseFragment = (MShopWebBaseFragment) fragment;
            if (mShopWebBaseFragment.getContainer() != null) {
                if (mShopWebBaseFragment.getContainer().getWebView() != null) {
                    MShopWebView webView = mShopWebBaseFragment.getContainer().getWebView();
                    webView.removeOnScrollChangeListenerCompat(this);
                } else {
                    Log.d(TAG, "WebView is null, not detaching the scroll listner");
                }
            } else {
                Log.d(TAG, "mShopWebBaseFragment container is null, not detaching the scroll listner");
            }
        }
    }

    /**
     * Callback method to be invoked when the scroll view has been scrolled.
     *
     * @param scrollX The current horizontal scroll origin.
     * @param scrollY The current vertical scroll origin.
     * @param oldScrollX Previous horizontal scroll origin.
     * @param oldScrollY Previous vertical scroll origin.
     */
    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The cast relies on this listener being registered only on web views of that type. The
        // subnav bar re-expands, animated, once the page is at the top and no longer scrolling.
        if(!((NestedScrollingChildWebView)view).isScrolling() && scrollY == 0){
            mChromeExtensionManager.execute(SubnavBarController.class, subnavBarController -> {
                subnavBarController.setExpanded(true, true);
            });
        }
    }

    /**
     * Animated push only when isWebView; otherwise both animations are 0.
     */
    SwitchTransaction beginPushTransaction(NavigationStateChangeEvent event,
            boolean isWebView) {
        SwitchTransaction transaction;
        if (isWebView) {
            transaction = beginTransaction(event, R.anim.transition_push_in,
                                           R.anim.transition_push_out);
        } else {
            transaction = beginNoAnimationTransaction(event);
        }
        return transaction;
    }

    SwitchTransaction beginPopTransaction(NavigationStateChangeEvent event,
            boolean isWebView) {
        SwitchTransaction transaction;
        if (isWebView) {
            transaction = beginTransaction(event, R.anim.transition_pop_in,
                                           getExitAnimResIdForPopTransaction());
        } else {
            transaction = beginNoAnimationTransaction(event);
        }
        return transaction;
    }

    /**
     * Called while the caller's arguments are evaluated, before beginTransaction replaces
     * mCurrentGenerator, so it inspects the page being popped. With the jump-start experiment on,
     * popping a web page whose URI has page type "DetailPage" uses no exit animation; all other
     * pops slide out.
     */
    int getExitAnimResIdForPopTransaction() {
        if (MShopRenderingExperiments.isJumpStartExperimentEnabled()
                && mCurrentGenerator instanceof WebFragmentGenerator) {
            Uri uri = ((WebFragmentGenerator) mCurrentGenerator).getUri();
            if (uri != null && "DetailPage".equals(PageTypeHelper.getPageType(uri))) {
                return NO_ANIMATION_RES_ID;
            }
        }
        return R.anim.transition_pop_out;
    }

    SwitchTransaction beginNoAnimationTransaction(NavigationStateChangeEvent event) {
        return beginTransaction(event, 0, 0);
    }

    /**
     * Built on the same fragment manager but with no container id; used only for removals.
     */
    BackgroundTransaction beginBackgroundTransaction() {
        return new BackgroundTransaction(mFragmentManager);
    }

    /**
     * The incoming generator adds or shows its fragment in the transaction. The outgoing one is
     * hidden only when it is a different generator with a different tag, because a shared tag
     * means the same fragment, which must stay visible. The evictor records the visit at the index
     * of the top of the stack: a stack of 3 gives index 2. If the location is not a
     * FragmentGenerator, the returned transaction is empty but updateUI still commits it.
     */
    SwitchTransaction beginTransaction(NavigationStateChangeEvent event,
            int animIn, int animOut) {
        SwitchTransaction transaction = new SwitchTransaction(mFragmentManager, getRootViewId());
        transaction.setAnimations(animIn, animOut);
        NavigationLocation location = event.getFinalNavigationState().getLocation();
        if (location.getNavigable() instanceof FragmentGenerator) {
            FragmentGenerator fragmentGenerator = (FragmentGenerator) location.getNavigable();
            fragmentGenerator.activate(mContext, transaction, location);
            if (mCurrentGenerator != null && mCurrentGenerator != fragmentGenerator) {
                if (!mCurrentGenerator.getFragmentTag().equals(fragmentGenerator.getFragmentTag())) {
                    mCurrentGenerator.hide(transaction);
                }
            }
            if (event.getStateSnapshot() != null) {
                String currentStackName = event.getFinalNavigationState().getStackName();
                Deque<NavigationLocation> stackList = event
                        .getStateSnapshot().get(currentStackName);
                int currentPageIndex = stackList.size() - 1;
                if (mNavigationLocationEvictor == null) {
                    mNavigationLocationEvictor = new NavigationLocationEvictor();
                }
                mNavigationLocationEvictor
                        .visitLocation(location, currentPageIndex, currentStackName);
            }
            // Detached before mCurrentGenerator points at the incoming generator, so this lookup
            // still finds the outgoing fragment.
            detachScrollListener();
            mCurrentGenerator = fragmentGenerator;
        } else {
            Log.e(TAG, "Failed to activate the fragment for " + event);
        }
        return transaction;
    }


    @Override
    public void removeNavigationLocations(Collection<NavigationLocation> locations) {
        try {
            BackgroundTransaction backgroundTransaction = beginBackgroundTransaction();
            removeNavigationLocationInTransaction(locations, backgroundTransaction, false);
            backgroundTransaction.commitNowAllowingStateLoss();
            mNavigationLocationEvictor.forgetLocations(locations);
        } catch (Exception exception) {
            Log.e(TAG, "Failed to remove navigation locations!", exception);
        }
    }

    /**
     * Locations whose navigable is not a FragmentGenerator are skipped.
     */
    private void removeNavigationLocationInTransaction(Collection<NavigationLocation> locations,
            BackgroundTransaction backgroundTransaction, boolean onlyRemoveFromMemory) {
        for (NavigationLocation location : locations) {
            Navigable navigable = location.getNavigable();
            if (navigable instanceof FragmentGenerator) {
                FragmentGenerator fragmentGenerator = (FragmentGenerator) navigable;
                fragmentGenerator.remove(backgroundTransaction, onlyRemoveFromMemory);
            }
        }
    }

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }

    @Override
    public void OnTrimMemory(int level) {
        Log.d(TAG, ">>OnTrimMemory: "+level);
        mFragmentEvictEvaluator.onTrimMemory(level);
    }

    @Override
    public void onLevelChange(int level) {
        Log.d(TAG, ">>onLevelChange: "+level);
        evictLocations(level);
    }

    /**
     * Removes the chosen fragments from memory only (onlyRemoveFromMemory is true), so the
     * locations stay in navigation. The evictor forgets them only if every removal succeeded;
     * otherwise a "cxi_remove_loc_fail" marker is logged. The transaction is committed either way,
     * with whatever removals were queued before any failure.
     */
    void evictLocations(int level) {
        BackgroundTransaction backgroundTransaction = beginBackgroundTransaction();
        if (mNavigationLocationEvictor == null) {
            return;
        }
        Collection<NavigationLocation> locationsToEvict = mNavigationLocationEvictor.locationsEligibleForEviction(level);
        try {
            removeNavigationLocationInTransaction(locationsToEvict, backgroundTransaction, true);
            mNavigationLocationEvictor.forgetLocations(locationsToEvict);
        }catch (Exception e) {
            LogMetricsUtil.getInstance().logRefMarker(CXI_TAG + "_" + REMOVE_IN_MEMORY_LOCATION_FAIL_METRICS, null, true);
            Log.e(TAG, "Failed to remove navigation locations from memory!", e);
        }
        backgroundTransaction.commitNowAllowingStateLoss();
    }

    @Deprecated
    public FragmentSwitchView getFragmentSwitchView() {
        return this;
    }
}
