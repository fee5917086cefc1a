/*
 * Base behavior for the bottom-tab buttons. prepareTab puts the subclass layout into a TabLayout
 * tab, keeps that view and gives it an accessibility description: the tab's label plus its
 * position among all tabs. A tap logs a tap ref marker and selects the BottomTabStack named by
 * mStackName through BottomTabService. A reselect pops the current navigation stack to its root.
 * If the stack is already at root, it scrolls the tab content to the top instead and logs a
 * different marker. Subclasses set mStackName in their constructors and supply the layout and
 * label ids. The chrome extension manager must be set before the scroll or refresh helpers run,
 * because both use it without a check.
 */
package com.amazon.mShop.chrome.bottomtabs;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.extensions.TabExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.packard.GlowSubNavBar;
import com.amazon.mShop.rendering.FragmentController;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.web.MShopWebBaseFragment;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.navigation.api.state.exceptions.AlreadyAtRootException;
import com.amazon.platform.service.ShopKitProvider;

public abstract class BaseTabController implements ChromeExtensionManager.ChromeExtensionManagerAware, TabExtension {
    private static final String GLOW_NOT_REFRESHED = "GlowSubNavBar_NotRefreshedIntentionally";
    /**
     * GLOW_REFRESHED and the three failure names below are the markers refreshGLOWView logs to
     * report how a refresh went.
     */
    private static final String GLOW_REFRESHED = "GlowSubNavBar_Refreshed";
    private static final String GLOW_REFRESH_FAILED = "GlowSubNavBar_FailedRefreshed";
    private static final String GLOW_REFRESH_FAILED_EXCEPTION = "GlowSubNavBar_FailedRefreshed_ExceptionThrown";
    private static final String GLOW_REFRESH_FAILED_NULL_APPBAR = "GlowSubNavBar_FailedRefreshed_NullAppBar";
    /**
     * Ref marker prefixes: pop when a reselect popped the stack to root, tap on selection, top
     * when a reselect found the stack already at root. "pers" below is the fixed suffix added to
     * all three.
     */
    private static final String REF_MARKER_BOTTOM_TAB_POP = "mbt_pop";
    private static final String REF_MARKER_BOTTOM_TAB_TAP = "mbt_tap";
    private static final String REF_MARKER_BOTTOM_TAB_TOP = "mbt_top";
    private static final String REF_MARKER_PERSISTENT_BOTTOM_TAB = "pers";
    private static final String TAG = BaseTabController.class.getSimpleName();
    /**
     * Assigned by setChromeExtensionManager. scrollToTopOfCurrentTab and refreshCurrentFragment
     * call methods on it with no null check.
     */
    protected ChromeExtensionManager mChromeExtensionManager;
    protected UpdateNotificationSource.Publisher mPublisher;
    /**
     * Name of the BottomTabStack this tab drives. Each subclass constructor assigns it, and
     * BottomTabStack.getStack turns it back into the stack.
     */
    protected String mStackName;
    /**
     * Custom view set by prepareTab. It stays null until then, so subclasses check it before
     * touching the view.
     */
    protected View mTabButtonView;

    /**
     * Layout resource that prepareTab sets as the tab's custom view.
     */
    protected abstract int getLayoutId();

    /**
     * By default a tab can never be hidden and always reports itself visible; setVisible below
     * ignores its argument.
     */
    public boolean couldBeHidden() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    public void setChromeExtensionManager(final ChromeExtensionManager chromeExtensionManager) {
        this.mChromeExtensionManager = chromeExtensionManager;
    }

    public void setPublisher(final UpdateNotificationSource.Publisher publisher) {
        this.mPublisher = publisher;
    }

    public void setVisible(final boolean visible) {
    }

    public String getStackName() {
        return this.mStackName;
    }

    public void prepareTab(final TabLayout.Tab tabToPrepare, final Context context, final int position, final int tabCount) {
        tabToPrepare.setCustomView(this.getLayoutId());
        this.mTabButtonView = tabToPrepare.getCustomView();
        // A content description is written only when a custom view exists and the subclass returns
        // a non-null label id.
        if (this.mTabButtonView != null) {
            final String accessibilityTextId = this.getAccessibilityTextId();
            if (accessibilityTextId != null) {
                // position is zero-based, so the description string gets position + 1. For the
                // second of four tabs the arguments are 2 and 4.
                final String contentDescription = ResourcesUtils.getMarketplaceSpecificString(accessibilityTextId) + " " + ResourcesUtils.getMarketplaceSpecificString("com.amazon.mShop.chrome:string/bottomtab_description", position + 1, tabCount);
                this.mTabButtonView.setContentDescription(contentDescription);
            }
        }
    }

    public void onTabSelected() {
        // The tap is logged first. If the name matches no stack, the logging task exits without
        // logging and no tab is selected.
        this.logRefMarkerWithSelectedTabId(this.mStackName, REF_MARKER_BOTTOM_TAB_TAP);
        final BottomTabStack stack = BottomTabStack.getStack(this.mStackName);
        if (stack != null) {
            ShopKitProvider.getService(BottomTabService.class).selectTab(stack);
        }
    }

    public void onTabUnselected() {
    }

    public void onTabReselected() {
        // The result of the pop arrives later through this handler, not as a return value.
        ShopKitProvider.getService(NavigationService.class).popToRoot(NavigationStackInfo.CURRENT, new NavigationStateChangeResultHandler() {
            @Override
            public void onSuccess(final Bundle bundle) {
                DebugUtil.Log.d(BaseTabController.TAG, "popToRoot onSuccess");
                BaseTabController.this.logRefMarkerWithSelectedTabId(BaseTabController.this.mStackName, REF_MARKER_BOTTOM_TAB_POP);
            }

            @Override
            public void onError(final Exception ex) {
                // AlreadyAtRootException means there is nothing to pop, so the reselect scrolls to
                // the top and logs the top marker. Any other error is only written to the debug
                // log.
                if (ex instanceof AlreadyAtRootException) {
                    BaseTabController.this.scrollToTopOfCurrentTab(BaseTabController.this.mStackName, BaseTabController.this.shouldAnimateScrollToTop());
                    DebugUtil.Log.d(BaseTabController.TAG, "popToRoot already at root");
                    BaseTabController.this.logRefMarkerWithSelectedTabId(BaseTabController.this.mStackName, REF_MARKER_BOTTOM_TAB_TOP);
                }
                else {
                    DebugUtil.Log.d(BaseTabController.TAG, "popToRoot onError= " + ex.getMessage());
                }
            }
        });
    }

    // Builds the ref marker "<prefix>_<tabId>_pers" and logs it off the main thread.
    void logRefMarkerWithSelectedTabId(final String stackName, final String refMarkerPrefix) {
        // The stack lookup and both logging calls run as a task on the metrics executor, not on
        // the caller's thread.
        LogMetricsUtil.getInstance().getsMetricsLoggingExecutorService().submit(() -> {
            final BottomTabStack stack = BottomTabStack.getStack(stackName);
            if (stack == null) {
                return;
            }
            else {
                final String tabIdPart = String.format("_%s_", stack.getId());
                final String refMarker = refMarkerPrefix + tabIdPart + REF_MARKER_PERSISTENT_BOTTOM_TAB;
                LogMetricsUtil.getInstance().logRefMarker(refMarker, null, true);
                // The same marker is also sent as a Nexus click event, built by
                // getAppChromeNexusMetricEvent.
                AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(this.getAppChromeNexusMetricEvent(stack, refMarker));
                return;
            }
        });
    }

    /**
     * Click event with category BOTTOM_TAB, the stack id as the item, the stack's enum ordinal as
     * the position, and the ref marker.
     */
    AppChromeNexusMetricEvent getAppChromeNexusMetricEvent(final BottomTabStack bottomTabStack, final String refMarker) {
        final AppChromeNexusMetricEvent appChromeNexusMetricEvent = new AppChromeNexusMetricEvent();
        appChromeNexusMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.BOTTOM_TAB.name());
        appChromeNexusMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, bottomTabStack.getId());
        appChromeNexusMetricEvent.putIntMetric(AppNavEventField.POSITION, bottomTabStack.ordinal());
        appChromeNexusMetricEvent.putStringMetric(AppNavEventField.REFMARKER, refMarker);
        return appChromeNexusMetricEvent;
    }

    /**
     * Returns without scrolling if the name matches no stack or no fragment controller is
     * registered.
     */
    protected void scrollToTopOfCurrentTab(final String stackName, final boolean animate) {
        final BottomTabStack stack = BottomTabStack.getStack(stackName);
        if (stack == null) {
            return;
        }
        final FragmentController fragmentController = (FragmentController)this.mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        if (fragmentController != null) {
            fragmentController.scrollToTop(stack, animate);
        }
    }

    /**
     * Subclasses can override this. CartTabController returns false, so the cart tab scrolls to
     * the top without animation.
     */
    protected boolean shouldAnimateScrollToTop() {
        return true;
    }

    /**
     * Only a web fragment whose WebView exists is reloaded. Its GLOW sub-nav bars are refreshed
     * right after the page.
     */
    protected void refreshCurrentFragment() {
        final FragmentController fragmentController = (FragmentController)this.mChromeExtensionManager.getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
        if (fragmentController != null) {
            final Fragment currentFragment = fragmentController.getCurrentFragment();
            if (currentFragment instanceof MShopWebBaseFragment) {
                final MShopWebBaseFragment mShopWebBaseFragment = (MShopWebBaseFragment)currentFragment;
                if (mShopWebBaseFragment.getWebView() != null) {
                    mShopWebBaseFragment.refresh();
                    this.refreshGLOWView(mShopWebBaseFragment);
                }
            }
        }
    }

    // Refreshes every GLOW sub-nav bar in the app bar and logs whether any was refreshed.
    void refreshGLOWView(final MShopWebBaseFragment mShopWebBaseFragment) {
        // Outcomes: a null container logs only the null-app-bar marker. An exception logs the
        // exception marker and then the failed marker, unless a bar was already refreshed before
        // the throw. No GLOW child logs failed. One or more refreshed children log refreshed.
        boolean refreshed = false;
        try {
            // An exception thrown while getting the container is caught below, like one thrown by
            // a bar's refresh.
            final ViewGroup appBarContainerView = mShopWebBaseFragment.getContainer().getAppBarContainerView();
            if (appBarContainerView == null) {
                LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESH_FAILED_NULL_APPBAR, null, true);
                return;
            }
            // Only direct children are checked. A GlowSubNavBar nested deeper in the container is
            // not found.
            for (int i = 0; i < appBarContainerView.getChildCount(); ++i) {
                if (appBarContainerView.getChildAt(i) instanceof GlowSubNavBar) {
                    ((GlowSubNavBar)appBarContainerView.getChildAt(i)).refresh(true);
                    refreshed = true;
                }
            }
        }
        catch (Exception ex) {
            Log.e(BaseTabController.TAG, "Failed to refresh GLOW", ex);
            LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESH_FAILED_EXCEPTION, null, true);
        }
        if (refreshed) {
            LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESHED, null, true);
            return;
        }
        LogMetricsUtil.getInstance().logRefMarker(GLOW_REFRESH_FAILED, null, true);
    }

    /**
     * Resource name of the tab's label. It is package-private, so overriding subclasses must live
     * in this package. A null return skips the description in prepareTab.
     */
    abstract String getAccessibilityTextId();
}
