/*
 * Renders the fixed bottom tab bar from the visible TabExtension entries and keeps its selected
 * tab and visibility in step with navigation. getView inflates the layout once, stores the
 * context, builds the tabs and only then attaches the selection listener; rebuildButtons does
 * nothing until that context exists, and it needs the extension manager to be set first.
 * Navigation events, MASH events and an opening soft keyboard all change a hidden count in the
 * shared VisibilityManager and then ask it to apply visibility at once. Two maps rebuilt together
 * link stack names to tabs and tabs back to their extensions, so selectTab and the listener can
 * translate in both directions.
 */
package com.amazon.mShop.rendering;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AmazonTabLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Consumer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.BarExtension;
import com.amazon.mShop.chrome.extensions.BottomTabsLifecycleEvents;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.MashEventBroadcastReceiverExtension;
import com.amazon.mShop.chrome.extensions.SoftKeyboardStateListenerV2;
import com.amazon.mShop.chrome.extensions.TabExtension;
import com.amazon.mShop.chrome.extensions.UpdateNotificationAggregatedListener;
import com.amazon.mShop.chrome.extensions.UpdateNotificationSource;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.rendering.api.UiContentStyle;
import com.amazon.mShop.rendering.api.UiGenerator;
import com.amazon.mShop.rendering.api.UiParams;
import com.amazon.mShop.util.VisibilityManager;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Bottom tabs bar UI
 * Rebuilds its tabs from the visible TabExtension objects.
 * It relies on TabLayout to drive appearance
 */
public class BottomTabsBarV2 implements BarExtension.BottomFixed, ChromeExtensionManager.ChromeExtensionManagerAware,
        MashEventBroadcastReceiverExtension, SoftKeyboardStateListenerV2, UpdateNotificationAggregatedListener<TabExtension>,
        UpdateNotificationSource, UIController {

    /**
     * Used by the selection listener to find a tab's extension; replaced with a new map on every
     * rebuild, so tabs from an earlier build no longer resolve.
     */
    private Map<TabLayout.Tab, TabExtension> mTabButtonExtensionMap;
    /**
     * Null until the first rebuild; if two extensions report the same stack name, the one added
     * later wins.
     */
    private Map<String, TabLayout.Tab> mStackNameTabMap;
    private ChromeExtensionManager mChromeExtensionManager;
    private static final String TAG = BottomTabsBarV2.class.getSimpleName();
    /**
     * Event types read by onReceiveMashEvent; each hide name pairs with a show name that undoes
     * one hide.
     */
    private final static String NATIVE_BOTTOM_NAV_HIDE = "nativeBottomNav.Hide";
    private final static String NATIVE_BOTTOM_NAV_SHOW = "nativeBottomNav.Show";
    private final static String APP_OVERLAYS_HIDE = "appOverlays.Hide";
    private final static String APP_OVERLAYS_SHOW = "appOverlays.Show";
    private static final String APP_OVERLAYS_RESET_COUNTER = "appOverlays.Reset";
    /**
     * Set only by the first getView call; while it is null, rebuildButtons returns without
     * touching the tab layout.
     */
    protected Context mContext;
    private boolean mVisible;
    private ViewGroup bottomTabsView;
    private UpdateNotificationSource.Publisher mPublisher;
    /**
     * Last stack name given to selectTab; used to skip repeat selections of the same stack.
     */
    private String mSelectedStack;
    private AmazonTabLayout mTabLayout;
    /**
     * Keeps the tracked navigation location and its hidden count for this bar.
     */
    private VisibilityManager<NavigationLocation> mVisibilityManager =
            new VisibilityManager<>(this);

    /**
     * Inverts the flag, so hide(true) means setVisible(false).
     */
    public void hideBottomNavBar(final boolean hide) {
        setVisible(!hide);
    }

    @Override
    public void setPublisher(final UpdateNotificationSource.Publisher publisher) {
        mPublisher = publisher;
    }

    @Override
    public void updateUI(final NavigationStateChangeEvent navigationStateChangeEvent) {
        // The final location drives both the tracked object for visibility and the tab to select.
        NavigationLocation location = navigationStateChangeEvent.getFinalNavigationState()
                .getLocation();
        Navigable navigable = location.getNavigable();
        // Get UI params from the Navigable if it is a fragment generator
        Bundle bundle = null;
        if (navigable instanceof FragmentGenerator) {
            bundle = ((UiGenerator)navigable).getParameters();
        }
        // Falls back to an empty bundle so the flag and style reads below see their defaults
        // rather than a null bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Set before any reset or increase below, so those counts apply to the new location.
        mVisibilityManager.setCurrentTrackedObject(location);

        // Only these two event types reset the count and reread the page's flags; any other type
        // keeps the current count.
        if (navigationStateChangeEvent.getEventType().equals(NavigationStateChangeEvent.EventType.PUSH) ||
                navigationStateChangeEvent.getEventType().equals(NavigationStateChangeEvent.EventType.STACK_SELECTION_UPDATE)) {
            // Reset the hidden count to 0 every time there is a push event because we will always start out visible if the stack wishes
            mVisibilityManager.resetHiddenCount();

            // The fragment generator itself can ask to hide the bar or to put the bar in modal mode (locking the bar out of any changes stemming from background work)
            if (bundle.getBoolean("ui.bottomnav.hidden")) {
                mVisibilityManager.increaseHiddenCount();
            }
            // The style defaults to PAGE when the bundle has none, so only an explicit MODAL locks
            // changes.
            if (UiParams.getStyle(bundle, UiContentStyle.PAGE).equals(UiContentStyle.MODAL)) {
                mVisibilityManager.lockChanges();
            }
        }

        mVisibilityManager.updateVisibilityNow();
        // Runs after visibility is applied; selectTab itself ignores a stack that is already
        // selected.
        selectTab(location.getStackName());
    }



    @Override
    public int getHeightInPixels(final Resources resources) {
        return resources.getDimensionPixelSize(R.dimen.bottom_tab_height);
    }

    @Override
    public View getView(final Context context) {
        // Lazy creation: only the first call inflates, and later calls return the same view even
        // with a different context.
        if (bottomTabsView == null) {
            bottomTabsView = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.bottom_tabs_bar_v2, null);
            mContext = context;
            mTabLayout = (AmazonTabLayout) bottomTabsView.findViewById(R.id.bottom_tab_nav_bar);
            // The listener is attached after the first build, so any selection TabLayout makes
            // while these tabs are added is not passed on to extensions.
            rebuildButtons();
            mTabLayout.addOnTabSelectedListener(new BottomTabsSelectListener());
        }
        return bottomTabsView;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(final boolean visible) {
        // Publishes only on a real change, and needs setPublisher to have been called before the
        // first change.
        if (visible != mVisible) {
            mVisible = visible;
            mPublisher.notifyUpdated();
        }
    }

    @Override
    public void setChromeExtensionManager(final ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public int getContentAffinity() {
        return 0;
    }

    public boolean couldBeHidden() {
        return true;
    }

    @Override
    public Runnable onSoftKeyboardOpened() {
        // Hides at once, then returns a runnable that undoes this one hide for the location
        // tracked at this moment.
        mVisibilityManager.increaseHiddenCount().updateVisibilityNow();
        // A weak reference, so the pending runnable does not keep the location alive; if the
        // location has been collected, the runnable does nothing.
        WeakReference<NavigationLocation> reference = new WeakReference<>(mVisibilityManager.getCurrentTrackedObject());
        return () -> {
            NavigationLocation trackedLocation = reference.get();
            if (trackedLocation != null) {
                mVisibilityManager.decreaseHiddenCount(trackedLocation).updateVisibilityNow();
            }
        };
    }

    /**
     * Selects a tab based on the stack name. This exists mainly to work with NavigationStateChange callbacks
     * @param stackName
     */
    void selectTab(final String stackName) {
        // If it's the current stack, ignore
        if (Objects.equals(stackName, mSelectedStack)) {
            return;
        }
        // Recorded before the checks below.
        mSelectedStack = stackName;

        // No tabs have been built yet, so there is nothing to select.
        if (mStackNameTabMap == null) {
            return;
        }
        if (stackName == null) {
            return;
        }
        // A stack with no matching tab leaves the current tab selection unchanged.
        TabLayout.Tab tab = mStackNameTabMap.get(stackName);
        if (tab != null) {
            mTabLayout.selectTab(tab, true, true);
        }
    }
    @Override
    public void onReceiveMashEvent(final String eventType, final String eventData) {
        if (eventType == null) {
            return;
        }
        // Show and hide adjust one shared count: two hides followed by one show leave a count of
        // one. Unknown or null types are ignored.
        switch (eventType) {
            case NATIVE_BOTTOM_NAV_HIDE:
            case APP_OVERLAYS_HIDE:
                mVisibilityManager.increaseHiddenCount().updateVisibilityNow();
                break;
            case NATIVE_BOTTOM_NAV_SHOW:
            case APP_OVERLAYS_SHOW:
                mVisibilityManager.decreaseHiddenCount().updateVisibilityNow();
                break;
            case APP_OVERLAYS_RESET_COUNTER:
                mVisibilityManager.resetHiddenCount().updateVisibilityNow();
                break;
        }
    }

    @Override
    public Class<TabExtension> getNotificationSourceClass() {
        return TabExtension.class;
    }

    /**
     * Any update to a tab extension causes a full rebuild, not a change to a single tab.
     */
    @Override
    public void onExtensionUpdated(final TabExtension updatedExtension) {
        rebuildButtons();
    }

    private void rebuildButtons() {
        if (mContext == null) {
            return;
        }
        List<TabExtension> stackExtensions = new ArrayList<>();
        // Hidden extensions get no tab and no map entries, so selectTab cannot select their stack.
        for (TabExtension pageExtension : mChromeExtensionManager.getExtensions(TabExtension.class)) {
            if (pageExtension.isVisible()) {
                stackExtensions.add(pageExtension);
            }
        }
        // Ascending by order: orders 3, 1 and 2 produce tabs in the order 1, 2, 3.
        // Collections.sort is stable, so equal orders keep the manager's order.
        Collections.sort(stackExtensions, (p1, p2) -> p1.getOrder() - p2.getOrder());

        // All tabs are removed before both maps are recreated, so the maps only ever hold the tabs
        // built in this pass.
        mTabLayout.removeAllTabs();

        mTabButtonExtensionMap = new HashMap<>();
        mStackNameTabMap = new HashMap<>();
        int index = 0;
        for (TabExtension tabExtension : stackExtensions) {
            final TabLayout.Tab tab = mTabLayout.newTab();
            // The position and the total let each extension set up its tab based on where it sits,
            // for example index 0 of 4.
            tabExtension.prepareTab(tab, mContext, index, stackExtensions.size());
            mTabLayout.addTab(tab);

            // Save so we can later know which stack was selected
            mStackNameTabMap.put(tabExtension.getStackName(), tab);
            // Save so we can give the tab extension visibility into selection events
            mTabButtonExtensionMap.put(tab, tabExtension);
            index++;
        }
    }

    /**
     * Forwards TabLayout selection callbacks to the extension that built each tab; tabs not found
     * in the current map are ignored.
     */
    private class BottomTabsSelectListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            if (mTabButtonExtensionMap != null) {
                TabExtension extension = mTabButtonExtensionMap.get(tab);
                if (extension != null) {
                    extension.onTabSelected();
                }
            }
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {
            if (mTabButtonExtensionMap != null) {
                TabExtension extension = mTabButtonExtensionMap.get(tab);
                if (extension != null) {
                    extension.onTabUnselected();
                }
            }
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {
            if (mTabButtonExtensionMap != null) {
                TabExtension extension = mTabButtonExtensionMap.get(tab);
                if (extension != null) {
                    extension.onTabReselected();

                    // If a fragment/presenter has opted to listen for the reselected event, then call the single integration point.
                    executeForCurrentFragment(BottomTabsLifecycleEvents.OnAfterReselected.class,
                            BottomTabsLifecycleEvents.OnAfterReselected::onAfterReselected);
                }
            }
        }
    }

    /**
     * Asks each FragmentController for its current fragment and passes it to the consumer only if
     * it has the expected type, so the cast below cannot fail.
     */
    private  <T> void executeForCurrentFragment(Class<T> expectedType, final Consumer<T> eventConsumer) {
        mChromeExtensionManager.execute(FragmentController.class, controller -> {
            final Fragment currentFragment = controller.getCurrentFragment();
            if (expectedType.isInstance(currentFragment)) {
                eventConsumer.accept((T) currentFragment);
            }
        });
    }
}
