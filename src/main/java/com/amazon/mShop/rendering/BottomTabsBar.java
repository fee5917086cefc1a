/*
 * Drives the fixed bottom tab bar of the app chrome: it builds the tab view once, keeps the
 * selected tab in step with navigation events, and decides when the bar is shown. Visibility
 * follows a per-location count of hide requests that page parameters, the soft keyboard and
 * broadcast events raise and lower; the bar hides when a request is added and reappears when a
 * decrease brings the current location's count to zero. Tapping another tab goes through
 * BottomTabService, while tapping the selected tab pops its stack to root, scrolls to top, or
 * refreshes the page. Home content is refreshed only after a TTL taken from an experiment
 * treatment has run out, and tap outcomes are logged as ref markers and metric click events.
 */
package com.amazon.mShop.rendering;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.bottomTabs.BottomTab;
import com.amazon.mShop.bottomTabs.BottomTabNavBar;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.MashEventBroadcastReceiverExtension;
import com.amazon.mShop.chrome.extensions.SoftKeyboardStateListener;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.packard.GlowSubNavBar;
import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.util.CacheTTLState;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.navigation.api.state.exceptions.AlreadyAtRootException;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Objects;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BottomTabsBar implements BarExtension.BottomFixed, ChromeExtensionActivityCallbacks.OnConfigurationChanged, ChromeExtensionManager.ChromeExtensionManagerAware, MashEventBroadcastReceiverExtension, SoftKeyboardStateListener, UpdateNotificationSource, UIController {
    public static final boolean PINNED_TABS_ENABLED = true;
    private static final int APPX_HOMEPAGE_CACHE_FOREVER_TTL = 2147483647;
    private static final String APP_OVERLAYS_HIDE = "appOverlays.Hide";
    private static final String APP_OVERLAYS_RESET_COUNTER = "appOverlays.Reset";
    private static final String APP_OVERLAYS_SHOW = "appOverlays.Show";
    private static final String GLOW_NOT_REFRESHED = "GlowSubNavBar_NotRefreshedIntentionally";
    private static final String GLOW_REFRESHED = "GlowSubNavBar_Refreshed";
    private static final String GLOW_REFRESH_FAILED = "GlowSubNavBar_FailedRefreshed";
    private static final String GLOW_REFRESH_FAILED_EXCEPTION = "GlowSubNavBar_FailedRefreshed_ExceptionThrown";
    private static final String GLOW_REFRESH_FAILED_NULL_APPBAR = "GlowSubNavBar_FailedRefreshed_NullAppBar";
    private static final String NATIVE_BOTTOM_NAV_HIDE = "nativeBottomNav.Hide";
    private static final String NATIVE_BOTTOM_NAV_SHOW = "nativeBottomNav.Show";
    /**
     * Tap markers are built as prefix, underscore, tab id, underscore, then "pers" by
     * logRefMarkerWithSelectedTabId.
     */
    private static final String REF_MARKER_BOTTOM_TAB_POP = "mbt_pop";
    private static final String REF_MARKER_BOTTOM_TAB_TOP = "mbt_top";
    static final int MINUTE_TO_MILLIS = 60000;
    static final String REF_MARKER_BOTTOM_TAB_TAP = "mbt_tap";
    static final String REF_MARKER_PERSISTENT_BOTTOM_TAB = "pers";
    static final String REFMARKER_HOMEPAGE_TREATMENT_SUFFIX = "_";
    static final String REFMARKER_HOMEPAGE_TTL = "hm_rfr";
    private static final String TAG = BottomTabsBar.class.getSimpleName();
    /**
     * Must match the whole trimmed treatment: a capital T followed only by digits, with the digits
     * captured as minutes.
     */
    static final Pattern TREATMENT_TTL_PATTERN = Pattern.compile("T(\\d+)");
    /**
     * Created lazily by getView; until then selectTab, setNotificationBadgeVisibility and
     * onConfigurationChanged leave the view alone.
     */
    private BottomTabNavBar bottomTabNavBar;
    private ChromeExtensionManager mChromeExtensionManager;
    /**
     * Key used for every hidden-count change; updateUI sets it before touching the counts.
     */
    private NavigationLocation mCurrentLocation;
    CacheTTLState<Object> mHomeTabCacheTTLState;
    /**
     * True when the current page's style is MODAL; while set, show events are ignored so the bar
     * stays hidden.
     */
    private boolean mModal;
    private UpdateNotificationSource.Publisher mPublisher;
    private BottomTabStack mSelectedTab;
    private boolean mVisible;
    /**
     * Tracked so that a page pushed while the keyboard is open gets one extra hide request, which
     * the later keyboard-close event removes.
     */
    private boolean isKeyboardOpen = false;
    // Number of pending hide requests per navigation location; the bar is shown again only when it drops to zero.
    private WeakHashMap<NavigationLocation, Integer> mLocationHiddenCountMap = new WeakHashMap<>();

    /**
     * Assumes every clicked view is a BottomTab; a tap on a different tab logs an mbt_tap marker
     * and hands selection to BottomTabService, while a tap on the selected tab goes to
     * handleOnClickSameTab.
     */
    private class BottomTabOnClickListener implements View.OnClickListener {
        private BottomTabOnClickListener() {
        }

        @Override
        public void onClick(View view) {
            BottomTabStack bottomTabStack = ((BottomTab) view).getTabValue();
            BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
            if (BottomTabsBar.this.mSelectedTab != bottomTabStack) {
                BottomTabsBar.this.logRefMarkerWithSelectedTabId(bottomTabStack, BottomTabsBar.REF_MARKER_BOTTOM_TAB_TAP);
                bottomTabService.selectTab(bottomTabStack);
                return;
            }
            BottomTabsBar.this.handleOnClickSameTab(bottomTabStack);
        }
    }

    public void hideBottomNavBar(boolean hide) {
        setVisible(!hide);
    }

    @Override
    public void setPublisher(UpdateNotificationSource.Publisher publisher) {
        this.mPublisher = publisher;
    }

    void setCurrentNavigationLocation(NavigationLocation navigationLocation) {
        this.mCurrentLocation = navigationLocation;
    }

    @Override
    public void updateUI(NavigationStateChangeEvent navigationStateChangeEvent) {
        boolean z;
        boolean z2;
        NavigationLocation location = navigationStateChangeEvent.getFinalNavigationState().getLocation();
        Navigable navigable = location.getNavigable();
        Bundle parameters = navigable instanceof FragmentGenerator ? ((UiGenerator) navigable).getParameters() : null;
        if ((navigable instanceof FragmentGenerator) && (navigable instanceof ContentTypeProvider)) {
            z2 = "gateway".equals(((ContentTypeProvider) navigable).getContentType());
        } else {
            z2 = false;
        }
        boolean z3 = false;
        if (parameters == null) {
            parameters = new Bundle();
        }
        this.mCurrentLocation = location;
        // Going back keeps the counts stored for the location, so the bar is hidden again if any
        // requests are still pending there.
        if (navigationStateChangeEvent.getEventType().equals(NavigationStateChangeEvent.EventType.POP)
                || navigationStateChangeEvent.getEventType().equals(NavigationStateChangeEvent.EventType.POP_TO_ROOT)) {
            if (getHiddenCount(location) > 0) {
                z = true;
            } else {
                z = false;
            }
            z3 = z2;
            z2 = z;
        } else {
            // A newly shown location starts from zero. increaseHiddenCount then counts against it
            // because mCurrentLocation was already set above. With the hidden parameter and an
            // open keyboard the count becomes 2, so both the keyboard close and a show event are
            // needed before the bar returns.
            this.mLocationHiddenCountMap.put(location, 0);
            if (parameters.getBoolean("ui.bottomnav.hidden")) {
                z = true;
                increaseHiddenCount();
                if (this.isKeyboardOpen) {
                    increaseHiddenCount();
                }
            } else {
                z = false;
            }
            z3 = z2;
            z2 = z;
        }
        // Pages without a style value are treated as PAGE, so only an explicit MODAL style sets
        // mModal.
        if (UiParams.getStyle(parameters, UiContentStyle.PAGE).equals(UiContentStyle.MODAL)) {
            z = true;
        } else {
            z = false;
        }
        this.mModal = z;
        hideBottomNavBar(z2);
        selectTab(BottomTabStack.getStack(location.getStackName()), z3);
    }

    @Override
    public View getView(Context context) {
        // The view is inflated and given its click listener only once; later calls return the same
        // instance whatever context is passed.
        if (this.bottomTabNavBar == null) {
            this.bottomTabNavBar = (BottomTabNavBar) LayoutInflater.from(context).inflate(R.layout.bottom_tab_nav_bar, null);
            this.bottomTabNavBar.setupBottomNav(new BottomTabOnClickListener());
        }
        return this.bottomTabNavBar;
    }

    @Override
    public int getHeightInPixels(Resources resources) {
        // WRAP_CONTENT lets the bar's layout take its height from the inflated content rather than
        // a fixed pixel value.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    @Override
    public boolean isVisible() {
        return this.mVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        // Listeners are notified only when the value really changes; setPublisher must already
        // have been called, because mPublisher is dereferenced here.
        if (this.mVisible != visible) {
            this.mVisible = visible;
            this.mPublisher.notifyUpdated();
        }
    }

    public boolean couldBeHidden() {
        return false;
    }

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        this.mChromeExtensionManager = chromeExtensionManager;
    }

    public void setNotificationBadgeVisibility(int visibility) {
        BottomTabNavBar bottomTabNavBar = this.bottomTabNavBar;
        if (bottomTabNavBar != null) {
            bottomTabNavBar.setNotificationBadgeVisibility(visibility);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        BottomTabNavBar bottomTabNavBar = this.bottomTabNavBar;
        // Reapplies the stored tab to the view so its selected state still matches mSelectedTab
        // after the configuration change.
        if (bottomTabNavBar != null && this.mSelectedTab != null) {
            bottomTabNavBar.selectTab(this.mSelectedTab);
        }
    }

    @Override
    public void onSoftKeyboardOpened() {
        this.isKeyboardOpen = true;
        increaseHiddenCount();
    }

    @Override
    public void onSoftKeyboardClosed() {
        this.isKeyboardOpen = false;
        decreaseHiddenCount();
    }

    /**
     * Turns a treatment such as "T30" into milliseconds: 30 minutes times 60000 is 1800000. Null,
     * empty, non-matching, zero or negative input returns 0. Digits too large for an int make
     * parseInt throw; that is caught and also yields 0.
     */
    static int parseTreatmentToTTLMillis(String treatment) {
        if (treatment == null || treatment.length() == 0) {
            DebugUtil.Log.d(TAG, "Null or empty treatment: '" + treatment + "'");
            return 0;
        }
        String trimmedTreatment = treatment.trim();
        Matcher matcher = TREATMENT_TTL_PATTERN.matcher(trimmedTreatment);
        int minutes = 0;
        if (!matcher.matches() || matcher.groupCount() != 1) {
            DebugUtil.Log.d(TAG, "Failed to parse treatment as regex: '" + trimmedTreatment + "'");
            return 0;
        }
        String minutesText = matcher.group(1);
        try {
            minutes = Integer.parseInt(minutesText);
            if (minutes > 0) {
                return minutes * MINUTE_TO_MILLIS;
            }
            DebugUtil.Log.d(TAG, "Unexpected parsed treatment int value " + minutes + " for: '" + minutesText + "'");
        } catch (Exception e) {
            DebugUtil.Log.d(TAG, "Failed to parse treatment int from: '" + minutesText + "'", e);
        }
        return 0;
    }

    /**
     * Builds the TTL state at most once. Its callback maps treatment "C" to Integer.MAX_VALUE, and
     * any treatment that parses to 0 also maps to Integer.MAX_VALUE. The state is marked refreshed
     * right after creation, before any TTL check is made.
     */
    void createHomeTabCacheTTLState() {
        if (this.mHomeTabCacheTTLState == null) {
            this.mHomeTabCacheTTLState = createCacheTTLStateInstance();
            this.mHomeTabCacheTTLState.setTreatmentToTTLCallback(R.id.APPX_HOMEPAGE_TTL_ANDROID, new CacheTTLState.TreatmentToTTLMillisCallback() {
                @Override
                public int getTTLMillisForWeblabTreatment(int weblabId, String treatment) {
                    if ("C".equals(treatment)) {
                        return Integer.MAX_VALUE;
                    }
                    int ttlMillis = BottomTabsBar.parseTreatmentToTTLMillis(treatment);
                    return ttlMillis != 0 ? ttlMillis : Integer.MAX_VALUE;
                }
            });
            this.mHomeTabCacheTTLState.setDataIsRefreshed();
        }
    }

    /**
     * Kept as a separate non-private method so a subclass can return another instance;
     * createHomeTabCacheTTLState calls it only while no state exists.
     */
    CacheTTLState createCacheTTLStateInstance() {
        return new CacheTTLState<>(Object.class);
    }

    /**
     * The view and mSelectedTab change only when the bar exists, the stack is non-null and differs
     * from the current one. The home refresh check runs whenever the stack is HOME and refreshHome
     * is set, even if the selection did not change.
     */
    void selectTab(BottomTabStack bottomTabStack, boolean refreshHome) {
        if (this.bottomTabNavBar != null && bottomTabStack != null && !Objects.equals(this.mSelectedTab, bottomTabStack)) {
            this.bottomTabNavBar.selectTab(bottomTabStack);
            this.mSelectedTab = bottomTabStack;
        }
        if (bottomTabStack == BottomTabStack.HOME && refreshHome) {
            checkAndRefreshHomeTabContent();
        }
    }

    /**
     * popToRoot runs asynchronously on the current stack. On success it logs mbt_pop. If the stack
     * is already at root, the tab scrolls to top, without animation for CART, and mbt_top is
     * logged. Any other error is only logged.
     */
    public void handleOnClickSameTab(final BottomTabStack bottomTabStack) {
        ShopKitProvider.getService(NavigationService.class).popToRoot(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
            @Override
            public void onSuccess(Bundle bundle) {
                DebugUtil.Log.d(BottomTabsBar.TAG, "popToRoot onSuccess");
                BottomTabsBar.this.logRefMarkerWithSelectedTabId(bottomTabStack, BottomTabsBar.REF_MARKER_BOTTOM_TAB_POP);
            }

            @Override
            public void onError(Exception exc) {
                if (exc instanceof AlreadyAtRootException) {
                    if (bottomTabStack != BottomTabStack.CART) {
                        BottomTabsBar.this.scrollToTopOfCurrentTab(bottomTabStack, true);
                    } else {
                        BottomTabsBar.this.scrollToTopOfCurrentTab(bottomTabStack, false);
                    }
                    DebugUtil.Log.d(BottomTabsBar.TAG, "popToRoot already at root");
                    BottomTabsBar.this.logRefMarkerWithSelectedTabId(bottomTabStack, BottomTabsBar.REF_MARKER_BOTTOM_TAB_TOP);
                    return;
                }
                DebugUtil.Log.d(BottomTabsBar.TAG, "popToRoot onError= " + exc.getMessage());
            }
        });
        // These refreshes run right after popToRoot is requested, without waiting for its result
        // handler: cart always reloads, and home reloads only when the gateway is showing and its
        // TTL has run out.
        if (bottomTabStack == BottomTabStack.CART) {
            refreshCurrentFragment();
        } else if (bottomTabStack == BottomTabStack.HOME && isCurrentFragmentDisplayingGateway()) {
            checkAndRefreshHomeTabContent();
        }
    }

    /**
     * Marks the data refreshed before reloading, so calls that come before the TTL runs out again
     * do nothing. With treatment "T30" the markers logged are hm_rfr and hm_rfr_t30.
     */
    void checkAndRefreshHomeTabContent() {
        createHomeTabCacheTTLState();
        if (this.mHomeTabCacheTTLState.isTimeToRefresh()) {
            this.mHomeTabCacheTTLState.setDataIsRefreshed();
            refreshCurrentFragment();
            scrollToTopOfCurrentTab(BottomTabStack.HOME, false);
            AppChromeMetricsLogger.getInstance().logRefMarker(REFMARKER_HOMEPAGE_TTL);
            String treatment = Weblabs.getWeblab(R.id.APPX_HOMEPAGE_TTL_ANDROID).getTreatment();
            if (treatment != null) {
                AppChromeMetricsLogger.getInstance().logRefMarker(REFMARKER_HOMEPAGE_TTL + REFMARKER_HOMEPAGE_TREATMENT_SUFFIX + treatment.toLowerCase());
            }
        }
    }

    private void scrollToTopOfCurrentTab(BottomTabStack bottomTabStack, boolean animate) {
        // No scroll happens when no fragment controller extension is registered.
        FragmentController fragmentController = (FragmentController) this.mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        if (fragmentController != null) {
            fragmentController.scrollToTop(bottomTabStack, animate);
        }
    }

    void logRefMarkerWithSelectedTabId(BottomTabStack bottomTabStack, String refMarkerPrefix) {
        // With prefix mbt_tap and a tab id of abc the marker is mbt_tap_abc_pers; the same string
        // goes to the metrics event.
        String refMarker = refMarkerPrefix + String.format("_%s_", bottomTabStack.getId()) + REF_MARKER_PERSISTENT_BOTTOM_TAB;
        LogMetricsUtil.getInstance().logRefMarker(refMarker, null, true);
        AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(getAppChromeNexusMetricEvent(bottomTabStack, refMarker));
    }

    AppChromeNexusMetricEvent getAppChromeNexusMetricEvent(BottomTabStack bottomTabStack, String refMarker) {
        AppChromeNexusMetricEvent appChromeNexusMetricEvent = new AppChromeNexusMetricEvent();
        appChromeNexusMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.BOTTOM_TAB.name());
        appChromeNexusMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, bottomTabStack.getId());
        // The position is the enum ordinal, so reordering BottomTabStack constants changes the
        // reported positions.
        appChromeNexusMetricEvent.putIntMetric(AppNavEventField.POSITION, bottomTabStack.ordinal());
        appChromeNexusMetricEvent.putStringMetric(AppNavEventField.REFMARKER, refMarker);
        return appChromeNexusMetricEvent;
    }

    @Override
    public void onReceiveMashEvent(String eventType, String eventDetail) {
        // Hide events always add a request, show events remove one only outside modal pages, reset
        // clears the count without changing visibility, and any other event type is ignored.
        if (NATIVE_BOTTOM_NAV_SHOW.equals(eventType) && !this.mModal) {
            decreaseHiddenCount();
        } else if (!APP_OVERLAYS_HIDE.equals(eventType) && !NATIVE_BOTTOM_NAV_HIDE.equals(eventType)) {
            if (APP_OVERLAYS_SHOW.equals(eventType) && !this.mModal) {
                decreaseHiddenCount();
            } else if (APP_OVERLAYS_RESET_COUNTER.equals(eventType)) {
                resetHiddenCount();
            }
        } else {
            increaseHiddenCount();
        }
    }

    /**
     * With no current location nothing is counted, but the bar is still hidden.
     */
    private void increaseHiddenCount() {
        if (this.mCurrentLocation != null) {
            this.mLocationHiddenCountMap.put(this.mCurrentLocation, Integer.valueOf(getHiddenCountIfNull() + 1));
        }
        hideBottomNavBar(true);
    }

    /**
     * A location with no entry counts as zero, so the first hide request stores 1.
     */
    private int getHiddenCountIfNull() {
        return this.mLocationHiddenCountMap.get(this.mCurrentLocation) == null ? 0 : this.mLocationHiddenCountMap.get(this.mCurrentLocation).intValue();
    }

    /**
     * The count is clamped at zero, so extra show events cannot build up credit. The bar reappears
     * only when the count is zero: a count of 2 becomes 1 and the bar stays hidden. With no
     * current location, getHiddenCount returns 0, so the bar is shown.
     */
    private void decreaseHiddenCount() {
        if (this.mCurrentLocation != null) {
            int hiddenCountIfNull = getHiddenCountIfNull();
            if (hiddenCountIfNull > 0) {
                hiddenCountIfNull--;
            }
            this.mLocationHiddenCountMap.put(this.mCurrentLocation, Integer.valueOf(hiddenCountIfNull));
        }
        if (getHiddenCount(this.mCurrentLocation) == 0) {
            hideBottomNavBar(false);
        }
    }

    /**
     * Only the stored count changes; the bar keeps its current visibility until the next decrease
     * or navigation event.
     */
    private void resetHiddenCount() {
        if (this.mCurrentLocation != null) {
            this.mLocationHiddenCountMap.put(this.mCurrentLocation, 0);
        }
    }

    /**
     * Returns 0 for a null location or one with no entry. Because the map is a WeakHashMap, an
     * entry can also disappear once its location is no longer referenced elsewhere.
     */
    int getHiddenCount(NavigationLocation navigationLocation) {
        if (navigationLocation != null && this.mLocationHiddenCountMap.containsKey(navigationLocation)) {
            return this.mLocationHiddenCountMap.get(navigationLocation).intValue();
        }
        return 0;
    }

    public void refreshCurrentFragment() {
        Fragment currentFragment;
        FragmentController fragmentController = (FragmentController) this.mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        // Only web fragments with a live WebView are reloaded; for any other fragment, or without
        // a controller, nothing happens.
        if (fragmentController != null && (currentFragment = fragmentController.getCurrentFragment()) != null && (currentFragment instanceof MShopWebBaseFragment)) {
            MShopWebBaseFragment mShopWebBaseFragment = (MShopWebBaseFragment) currentFragment;
            if (mShopWebBaseFragment.getWebView() != null) {
                mShopWebBaseFragment.refresh();
                refreshGLOWView(mShopWebBaseFragment);
            }
        }
    }

    /**
     * Refreshes every GlowSubNavBar that is a direct child of the app bar container. A null
     * container logs only the null-app-bar marker and returns. An exception logs its own marker
     * and then falls through, so it is followed by the failed marker, or by the refreshed marker
     * if one bar was refreshed before the throw.
     */
    void refreshGLOWView(MShopWebBaseFragment mShopWebBaseFragment) {
        boolean refreshed = false;
        try {
            ViewGroup appBarContainerView = mShopWebBaseFragment.getContainer().getAppBarContainerView();
            if (appBarContainerView == null) {
                LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESH_FAILED_NULL_APPBAR, null, true);
                return;
            }
            for (int i = 0; i < appBarContainerView.getChildCount(); i++) {
                if (appBarContainerView.getChildAt(i) instanceof GlowSubNavBar) {
                    ((GlowSubNavBar) appBarContainerView.getChildAt(i)).refresh(true);
                    refreshed = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to refresh GLOW", e);
            LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESH_FAILED_EXCEPTION, null, true);
        }
        if (refreshed) {
            LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESHED, null, true);
        } else {
            LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESH_FAILED, null, true);
        }
    }

    /**
     * True only when a fragment controller exists and its current fragment provides the content
     * type "gateway"; otherwise false.
     */
    boolean isCurrentFragmentDisplayingGateway() {
        FragmentController fragmentController = (FragmentController) this.mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        if (fragmentController != null) {
            Fragment currentFragment = fragmentController.getCurrentFragment();
            if (currentFragment instanceof ContentTypeProvider) {
                return "gateway".equals(((ContentTypeProvider) currentFragment).getContentType());
            }
            return false;
        }
        return false;
    }

    public BottomTabStack getSelectedTab() {
        return this.mSelectedTab;
    }
}
