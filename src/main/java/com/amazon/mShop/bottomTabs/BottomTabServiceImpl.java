/*
 * Decides whether the bottom tab bar is shown, based on cached experiment treatments and the
 * sign-in state, and triggers the related Weblab experiments once two gates are open: the Weblab
 * controller has initialized and the app is ready for interaction. WeblabInitializationListener,
 * AppStartupHandler and, after a marketplace switch, AppStartWeblabUpdateListener each call
 * triggerAppStartWeblabs, which returns early until both static gates are set. An eight-character
 * static marker records which steps ran and is logged as a ref marker suffix. Sign-in, sign-out
 * and marketplace changes recompute the cached tab state and log metrics, and selectTab switches
 * navigation to a tab stack.
 */
package com.amazon.mShop.bottomTabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.rendering.BottomTabsBar;
import com.amazon.mShop.service.ActivityChaserService;
import com.amazon.mShop.sso.SSOUtil;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.weblab.RedstoneWeblabController;
import com.amazon.mShop.weblab.RedstoneWeblabInitializationListener;
import com.amazon.mShop.weblab.RedstoneWeblabInitializedException;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceChangeListener;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;

/**
 * Implementation class for the bottom tab service. The application code for
 * determining bottom tab visibility state and triggering of experiment
 * weblabs and reporting of metrics data for bottom tabs is here.
 */
public class BottomTabServiceImpl implements BottomTabService,
        UserListener, MarketplaceChangeListener {

    /**
     * Key under which selectTab stores the tab's id in the navigation origin metadata.
     */
    private static final String NAV_ORIGIN_METADATA_ID = "id";

    private static final String TAG = BottomTabServiceImpl.class.getSimpleName();

    /**
     * Cached result of isTabsEnabled; null means not yet computed, and markBottomTabStatusPending
     * clears and refills it.
     */
    private Boolean mIsTabsEnabled = null;

    /**
     * An activity needs exactly this component class name to get the same-tab handling in
     * handleContinueShoppingOnHome.
     */
    private static final String MAIN_ACTIVITY_CLASS_NAME = "com.amazon.mShop.navigation.MainActivity";

    /**
     * Ref markers that logRefmarkerForWeblabTreatment logs for the treatments C and T1.
     */
    private static final String REF_MARKER_WEBLAB_C = "cxi_ts_c";
    private static final String REF_MARKER_WEBLAB_T1 = "cxi_ts_t1";

    /**
     * REF_MARKER_WEBLAB_TRIGGER_FLOW is joined to the marker string with an underscore, so a
     * marker of "21111100" is logged as "cxi_flow_21111100".
     */
    private static final String REF_MARKER_WEBLAB_T2 = "cxi_ts_t2";
    private static final String REF_MARKER_WEBLAB_TRIGGER_FLOW = "cxi_flow";

    /**
     * Static and shared by all instances, with one digit per step at the indices below; the
     * callbacks write to it inside sSyncLock, and "00000000" means no step has been recorded.
     */
    private static StringBuilder marker = new StringBuilder("00000000");
    /**
     * Guards the marker and the static flags across the initialization, startup and cache-update
     * callbacks, which can arrive in either order.
     */
    private static Object sSyncLock = new Object();

    // Positions in the marker string
    private static final int TABS_ENABLED = 1;
    /**
     * Set to '1' once triggerCXICustomerDualWeblab finds a signed-in user.
     */
    private static final int USER_DEFINED = 2;
    private static final int WEBLAB_STATUS = 3;
    private static final int READY_INTERACTION = 4;
    /**
     * CUSTOMER_SHELL and CUSTOMER_INNER hold '1' or '2' for a T1 or T2 treatment of the customer
     * shell and inner weblabs.
     */
    private static final int CUSTOMER_SHELL = 5;
    private static final int CUSTOMER_INNER = 6;
    /**
     * TRIGGER_START shows which callback last ran the trigger flow: '2' app ready, '1' cache
     * update after a marketplace switch, '3' Weblab initialized; TRIGGER_STATUS becomes '1' once
     * the customer inner weblab is triggered.
     */
    private static final int TRIGGER_START = 0;
    private static final int TRIGGER_STATUS = 7;

    /**
     * Both gates must be true before triggerAppStartWeblabs does anything; sWeblabInitialized is
     * set by the constructor's catch or by WeblabInitializationListener, and nothing here resets
     * either flag to false.
     */
    static Boolean sWeblabInitialized = false;
    static Boolean sReadyForInteraction = false;
    /**
     * Set by onMarketplaceSwitched and consumed by the next onCacheUpdated, so each switch leads
     * to one re-trigger after the treatment cache refreshes.
     */
    static boolean sPendingTriggerAfterMarketplaceChange = false;
    /**
     * Copies the stack name of each new current location into the static sLastStackName, which
     * getLastSelectedStack returns.
     */
    public static class BottomTabsNavListener implements NavigationStateChangeEventListener {
        @Override
        public void onCurrentLocationChanged(NavigationStateChangeEvent navigationStateChangeEvent) {
            sLastStackName = navigationStateChangeEvent.getFinalNavigationState().getStackName();
        }

        @Override
        public void onNavigationLocationsRemoved(NavigationLocationsRemovedEvent event) {
            // Removals are ignored, so sLastStackName keeps the last stack even after its
            // locations are removed.
            return;
        }
    }

    public BottomTabServiceImpl() {
        try {
            // The controller throws RedstoneWeblabInitializedException when initialization has
            // already happened, so the catch opens the gate and records it in the marker instead
            // of relying on the listener.
            RedstoneWeblabController.getInstance().addInitializationListener(
                    new WeblabInitializationListener());
        } catch (RedstoneWeblabInitializedException redstoneWeblabInitializedException) {
            sWeblabInitialized = true;
            marker.setCharAt(WEBLAB_STATUS, '1');
        }

        // This listener performs the re-trigger that follows a marketplace switch.
        AppStartWeblab.getInstance().addCacheUpdateListener(
                new AppStartWeblabUpdateListener());
    }

    /**
     * Static, so the last stack is shared by every instance and by the navigation listener.
     */
    private static String sLastStackName;

    /**
     * Returns the stack name last recorded by {@link BottomTabsNavListener}
     * on a navigation location change.
     */
    @Override
    public String getLastSelectedStack() {
        return sLastStackName;
    }

    public static class AppStartupHandler extends AppStartupListener {

        /**
         * Called when the application has started and is ready for the user to interact
         * with the app.
         */
        @Override
        public void onReadyForUserInteraction() {
            // Logs a ref marker for the inner dual weblab treatment cached at the last start,
            // before anything is triggered; an unknown or null treatment logs nothing.
            logRefmarkerForWeblabTreatment(AppStartWeblab.getInstance()
                    .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_INNER,
                            "C"));

            // If Weblab is already initialized, the trigger call below runs all experiments now;
            // otherwise it returns, and WeblabInitializationListener triggers later.
            synchronized (sSyncLock) {
                marker.setCharAt(TRIGGER_START, '2');
                sReadyForInteraction = true;
                if (sReadyForInteraction) {
                    marker.setCharAt(READY_INTERACTION, '1');
                }
                triggerAppStartWeblabs();
            }

            // Reads the tab state through the registered service rather than through this object,
            // so the value comes from whichever instance holds the cache.
            final BottomTabService bottomTabService = ShopKitProvider
                    .getService(BottomTabService.class);
            boolean tabsEnabled = bottomTabService.isTabsEnabled();

            // Example: with Weblab already initialized, a signed-in user whose customer shell is
            // T1, and tabs enabled, the marker becomes "21111100": index 0 is '2', and indices 1
            // to 5 are '1' for tabs, user, Weblab, ready and shell T1.
            synchronized (sSyncLock) {
                if (tabsEnabled) {
                    marker.setCharAt(TABS_ENABLED, '1');
                }

                BottomTabMetricsLogger.logBottomBarAppearanceMetrics(BottomTabMetricsLogger.Scenarios.APP_START, tabsEnabled);

                LogMetricsUtil.getInstance().logRefMarker(
                        REF_MARKER_WEBLAB_TRIGGER_FLOW + "_" + marker.toString(), null, true);

                Log.d(TAG + "_" + "MARKER", "_" + marker.toString());
            }
        }
    }

    /**
     * Once both gates are open, each shell and inner pair triggers its inner weblab only when the
     * shell's cached treatment is T2, and the customer pairs are skipped for signed-out users.
     * Because several callbacks call this, the same weblabs can be triggered again, for example at
     * startup and after a marketplace switch.
     */
    static void triggerAppStartWeblabs() {

        if (!sWeblabInitialized)
            return;

        if (!sReadyForInteraction)
            return;

        triggerDualTAAWeblab();

        triggerDualTAACustomerWeblab();

        triggerNewAACustomerWeblabs();

        // Single experiments go straight to triggerWeblab, which triggers only when the live
        // treatment equals the cached one.
        triggerWeblab(R.id.APPX_ANDROID_TAA_SINGLE, "C");

        triggerCXIDualWeblab();

        triggerCXICustomerDualWeblab();

        triggerWeblab(R.id.APPX_ANDROID_BOTTOM_TAB_NEW, "C");
    }

    private static void triggerDualTAAWeblab() {
        String dualTAAShellTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_TAA_SHELL,
                        "C");

        // Example: a cached shell treatment of "C" or "T1" leaves the inner weblab untriggered;
        // only "T2" reaches triggerWeblab.
        if ("T2".equals(dualTAAShellTreatment))
            triggerWeblab(R.id.APPX_ANDROID_TAA_INNER, "C");
    }

    /**
     * Applies the same shell-to-inner rule as triggerDualTAAWeblab, but only for signed-in users.
     */
    private static void triggerDualTAACustomerWeblab() {
        boolean userSignedIn = isUserSignedIn();
        if (!userSignedIn)
            return;

        String dualTAACustomerShellTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_TAA_CUSTOMER_SHELL,
                        "C");

        if ("T2".equals(dualTAACustomerShellTreatment))
            triggerWeblab(R.id.APPX_ANDROID_TAA_CUSTOMER_INNER, "C");
    }

    /**
     * Applies the same signed-in, T2-only rule to the newer customer shell and inner pair.
     */
    private static void triggerNewAACustomerWeblabs() {
        boolean userSignedIn = isUserSignedIn();
        if (!userSignedIn)
            return;

        String newAATreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_TAA_CUSTOMER_SHELL_NEW,
                        "C");
        if ("T2".equals(newAATreatment))
            triggerWeblab(R.id.APPX_ANDROID_TAA_CUSTOMER_INNER_NEW, "C");
    }

    static void triggerCXIDualWeblab() {
        final String dualTabShellTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_SHELL,
                        "C");

        // When this inner weblab triggers, its cached treatment also feeds isCXIDualWeblabEnabled
        // on a later start.
        if ("T2".equals(dualTabShellTreatment))
            triggerWeblab(R.id.APPX_ANDROID_CXI_INNER, "C");

    }

    static void triggerCXICustomerDualWeblab() {
        boolean userSignedIn = isUserSignedIn();
        if (!userSignedIn)
            return;

        // A signed-out user leaves USER_DEFINED at '0'. A T1 shell is only recorded; only T2 goes
        // on to triggerBottomTabWeblab, where triggering also depends on the tab state.
        marker.setCharAt(USER_DEFINED, '1');
        final String dualTabShellCustomerTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL,
                        "C");

        if ("T1".equals(dualTabShellCustomerTreatment)) {
            marker.setCharAt(CUSTOMER_SHELL, '1');
        } else if ("T2".equals(dualTabShellCustomerTreatment)) {
            marker.setCharAt(CUSTOMER_SHELL, '2');
            triggerBottomTabWeblab();
        }
    }

    /**
     * Triggers only when the live treatment, the treatment cached at the last start and the
     * current tab state all agree under canTrigger, and logs mismatch metrics in both outcomes;
     * the CUSTOMER_INNER digit records the live treatment whether or not it triggered.
     */
    private static void triggerBottomTabWeblab() {
        final BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        boolean tabsEnabled = bottomTabService.isTabsEnabled();
        final Weblab weblab = Weblabs.getWeblab(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER);
        final String getTreatment = weblab.getTreatment();
        String atftTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER,
                        "C");
        // Example: tabs enabled, live T2 and cached T2 triggers and sets TRIGGER_STATUS to '1';
        // tabs enabled, live T2 and cached T1 calls logNotTrigger("T1").
        if (canTrigger(tabsEnabled, getTreatment, atftTreatment)) {
            weblab.trigger();
            marker.setCharAt(TRIGGER_STATUS, '1');
            Log.d("APPX_ANDROID_CXI_CUSTOMER_INNER ", marker.toString() + " triggered");
            BottomTabMetricsLogger.logTrigger(atftTreatment);
            BottomTabMetricsLogger.logMismatchedTriggers(true);
        } else {
            BottomTabMetricsLogger.logNotTrigger(atftTreatment);
            BottomTabMetricsLogger.logMismatchedTriggers(false);
        }

        if ("T1".equals(getTreatment))
            marker.setCharAt(CUSTOMER_INNER, '1');
        else if ("T2".equals(getTreatment))
            marker.setCharAt(CUSTOMER_INNER, '2');
    }

    /**
     * Enabled tabs need T2 on both sides and disabled tabs need T1 on both sides; any other mix,
     * including C or null, returns false, so (false, "T2", "T2") returns false.
     */
    static boolean canTrigger(boolean isTabsEnabled, String getTreatment, String atftTreatment) {
        if (isTabsEnabled && "T2".equals(getTreatment)
                && "T2".equals(atftTreatment)) {
            return true;
        } else if (!isTabsEnabled && "T1".equals(getTreatment)
                && "T1".equals(atftTreatment)) {
            return true;
        }
        return false;
    }

    /**
     * Triggers a weblab with a given id when its current treatment matches the one
     * fetched at the last app start, using the cell name as the default.
     */
    private static void triggerWeblab(int weblabId, String cellName) {

        final Weblab weblab = Weblabs.getWeblab(weblabId);
        String getTreatment = weblab.getTreatment();

        boolean isInner = (weblabId == R.id.APPX_ANDROID_CXI_CUSTOMER_INNER);
        if (isInner) {
            if ("T1".equals(getTreatment))
                marker.setCharAt(CUSTOMER_INNER, '1');
            else if ("T2".equals(getTreatment))
                marker.setCharAt(CUSTOMER_INNER, '2');
        }

        // The cell name is passed to the cache lookup along with the id.
        String atftTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(weblabId, cellName);

        // A null on either side, or a difference such as live "T1" against cached "C", leaves the
        // weblab untriggered.
        if (atftTreatment != null && getTreatment != null && atftTreatment.equals(getTreatment)) {
            weblab.trigger();
            if (isInner) {
                marker.setCharAt(TRIGGER_STATUS, '1');
                Log.d("APPX_ANDROID_CXI_CUSTOMER_INNER ", marker.toString() + " triggered");
                BottomTabMetricsLogger.logTrigger(atftTreatment);
                BottomTabMetricsLogger.logMismatchedTriggers(true);
            }
        } else {
            if (isInner) {
                BottomTabMetricsLogger.logNotTrigger(atftTreatment);
                BottomTabMetricsLogger.logMismatchedTriggers(false);
            }
        }

    }

    @Override
    public void resetBottomTabs(Context context) {
        // Ignores the context and rebuilds the navigation group through NavigationGroupCreator.
        NavigationGroupCreator.recreateNavigationGroup();
    }

    /**
     * Does not create a bar; the given parent is returned as is.
     */
    public View createBottomTabBar(Context context, ViewGroup parent) {
        return parent;
    }

    public void changeBottomTabsVisibility(boolean show) {
    }

    @Override
    public void selectTab(BottomTabStack tab) {
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // The stack group name comes from BottomTabStack.NAME at call time. A null tab falls back
        // to HOME with no metadata; otherwise the origin carries the tab id under "id", so CART
        // gives "ct".
        if (tab == null) {
            // If the tab is null then need to navigate to the first default tab
            // (Home).
            navigationService.switchLocation(new NavigationStackInfo(BottomTabStack.NAME,
                            BottomTabStack.HOME.name()),
                    new NavigationOrigin(getClass()),
                    null);
        } else {
            // Otherwise navigate to the tab specified by the user.
            navigationService.switchLocation(new NavigationStackInfo(BottomTabStack.NAME,
                            tab.name()),
                    new NavigationOrigin(
                            getClass(),
                            ImmutableMap.of(NAV_ORIGIN_METADATA_ID, tab.getId())),
                    null);
        }

        // Runs after the location switch; it acts only when HOME is requested while the bar
        // already shows HOME.
        handleContinueShoppingOnHome(tab);
    }

    /**
     * Bound once, so every selectTab passes the same predicate to ActivityChaserService.
     */
    private Predicate<Activity> mQualifiedActivity = this::isActivityOfInterest;

    /**
     * Matches only a ChromeExtensionManagerActivity whose component class name equals
     * MAIN_ACTIVITY_CLASS_NAME exactly.
     */
    public boolean isActivityOfInterest(Activity activity) {
        boolean isQualified = false;
        if (activity instanceof ChromeExtensionManagerActivity) {
            ComponentName cn = activity.getComponentName();
            String className = cn.getClassName();
            isQualified = className.equals(MAIN_ACTIVITY_CLASS_NAME);
        }
        return isQualified;
    }

    /**
     * Reaches the BottomTabsBar through the matching activity's extension manager; a null tab
     * never equals HOME, so the null fallback to Home skips the same-tab click.
     */
    private void handleContinueShoppingOnHome(final BottomTabStack tab) {
        ShopKitProvider.getService(ActivityChaserService.class).runForActivity(
                mQualifiedActivity,
                false,
                activity -> {
                    ((ChromeExtensionManagerActivity) activity).getChromeExtensionManager()
                            .execute(BottomTabsBar.class, bottom -> {
                        if (tab == BottomTabStack.HOME && tab == bottom.getSelectedTab()) {
                            bottom.handleOnClickSameTab(tab);
                        }
                    });
                });
    }

    /**
     * Both cached treatments from the last start must be T2; live treatments are not consulted.
     */
    boolean isCXIDualWeblabEnabled() {
        String dualTabShellTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_SHELL,
                        "C");

        String dualTabInnerTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_INNER,
                        "C");

        return "T2".equals(dualTabShellTreatment)
                && "T2".equals(dualTabInnerTreatment);
    }

    /**
     * Like the dual check, but a signed-out user gets false without any treatment lookup.
     */
    boolean isCXICustomerDualWeblabEnabled() {
        boolean userSignedIn = isUserSignedIn();
        if (!userSignedIn)
            return false;
        String dualTabCustomerShellTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL,
                        "C");

        String dualTabCustomerInnerTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER,
                        "C");

        return "T2".equals(dualTabCustomerShellTreatment)
                && "T2".equals(dualTabCustomerInnerTreatment);
    }

    /**
     * Either T1 on the original bottom tab weblab or T2 on the newer one is enough, so cached C
     * and T2 gives true.
     */
    boolean isCXISingleWeblabEnabled() {
        String singleTabTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_BOTTOM_TAB,
                        "C");

        String singleTabNewTreatment = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_BOTTOM_TAB_NEW,
                        "C");

        return "T1".equals(singleTabTreatment) || "T2".equals(singleTabNewTreatment);
    }

    boolean isCXIWeblabEnabled() {
        // Tabs are enabled if any one of the three experiment checks passes.
        return isCXISingleWeblabEnabled() || isCXIDualWeblabEnabled()
                || isCXICustomerDualWeblabEnabled();
    }

    /**
     * @return {@code false} if CXI is disabled by resource, otherwise whether any of
     * the CXI weblabs is enabled; the result is cached until reset.
     */
    @Override
    public synchronized boolean isTabsEnabled() {
        // The resource override is checked on every call, before the cache, so it wins even over a
        // cached true.
        if (ResourcesUtils.getBoolean(R.bool.disable_cxi)) {
            return false;
        }
        // Computed once; later calls return the cached value until markBottomTabStatusPending
        // refreshes it.
        if (mIsTabsEnabled == null) {
            mIsTabsEnabled = isCXIWeblabEnabled();
        }

        return mIsTabsEnabled;
    }

    @Override
    public boolean isSearchResultsScopeEnabled() {
        // Because of short-circuiting, the search scope weblab is triggered only when tabs are
        // enabled, and the scope is on only for T1.
        return isTabsEnabled() && Weblabs.getWeblab(R.id.APPX_CXI_SEARCH_RESULTS_SCOPE_ANDROID)
                .triggerAndGetTreatment().equals("T1");
    }

    @Override
    public void onMarketplaceSwitching(Marketplace previousMarketplace, Locale previousLocale, Marketplace newMarketplace, Locale newLocale, Intent launchIntent) {
        //needed for MarketplaceChangeListener interface
    }

    @Override
    public void onMarketplaceSwitched(Marketplace previousMarketplace, Locale previousLocale,
                                      Marketplace newMarketplace, Locale newLocale, Intent
                                              launchIntent) {
        // Refreshes the tab state first so the appearance metric and the flip log see the value
        // for the new marketplace, then queues a re-trigger for the next cache update.
        markBottomTabStatusPending();
        markPendingTriggerForMarketplaceChange();
        BottomTabMetricsLogger.logBottomBarAppearanceMetrics(BottomTabMetricsLogger.Scenarios.MARKETPLACE_CHANGE, mIsTabsEnabled);
        BottomTabMetricsLogger.logUserMarketplaceChange();
        logBottomTabFlip(BottomTabMetricsLogger.Scenarios.MARKETPLACE_CHANGE);
    }

    @Override
    public void userUpdated(User user) {

    }

    @Override
    public void userSignedIn(User user) {
        // Unlike sign-out, sign-in logs no appearance metric, only the sign-in and flip events.
        markBottomTabStatusPending();
        BottomTabMetricsLogger.logUserSignIn();
        logBottomTabFlip(BottomTabMetricsLogger.Scenarios.USER_SIGN_IN);
    }

    @Override
    public void userSignedOut() {
        // No flip is logged here; logBottomTabFlip returns early without a signed-in account.
        markBottomTabStatusPending();
        BottomTabMetricsLogger.logBottomBarAppearanceMetrics(BottomTabMetricsLogger.Scenarios.USER_SIGN_OUT, mIsTabsEnabled);
        BottomTabMetricsLogger.logUserSignOut();
    }

    void markBottomTabStatusPending() {
        synchronized (sSyncLock) {
            // Clearing the cache first makes isTabsEnabled recompute instead of returning the old
            // value; with the resource override set, the cache ends up false.
            mIsTabsEnabled = null;
            // Recompute the cached state right away
            mIsTabsEnabled = isTabsEnabled();
        }
    }

    void markPendingTriggerForMarketplaceChange() {
        synchronized (sSyncLock) {
            sPendingTriggerAfterMarketplaceChange = true;
        }
    }

    /**
     * Re-runs the trigger flow once after a marketplace switch, still subject to both gates.
     */
    static class AppStartWeblabUpdateListener implements AppStartWeblab.CacheUpdatedListener {

        @Override
        public void onCacheUpdated() {
            synchronized (sSyncLock) {
                if (sPendingTriggerAfterMarketplaceChange) {
                    // Clearing the flag before triggering means later cache updates do nothing
                    // until the next switch; '1' in TRIGGER_START marks this path.
                    sPendingTriggerAfterMarketplaceChange = false;
                    final BottomTabService bottomTabService = ShopKitProvider
                            .getService(BottomTabService.class);
                    boolean tabsEnabled = bottomTabService.isTabsEnabled();
                    marker.setCharAt(TRIGGER_START, '1');
                    if (tabsEnabled) {
                        marker.setCharAt(TABS_ENABLED, '1');
                    }
                    triggerAppStartWeblabs();
                    LogMetricsUtil.getInstance().logRefMarker(
                            REF_MARKER_WEBLAB_TRIGGER_FLOW + "_" + marker.toString(), null, true);
                    Log.d(TAG + "_" + "MARKER", "_" + marker.toString());
                }
            }
        }

        @Override
        public void onCacheUpdateError(AppStartWeblab.CacheUpdateError err) {
            // Errors are only logged; the pending flag stays set, so the next successful update
            // still re-triggers.
            BottomTabMetricsLogger.logAppStartWeblabErrors(err);
        }

    }

    /**
     * Any value other than C, T1 or T2, including null, logs nothing.
     */
    public static void logRefmarkerForWeblabTreatment(final String weblabTreatment) {
        final LogMetricsUtil metricUtil = LogMetricsUtil.getInstance();
        if ("C".equals(weblabTreatment))
            metricUtil.logRefMarker(REF_MARKER_WEBLAB_C);
        else if ("T1".equals(weblabTreatment))
            metricUtil.logRefMarker(REF_MARKER_WEBLAB_T1);
        else if ("T2".equals(weblabTreatment))
            metricUtil.logRefMarker(REF_MARKER_WEBLAB_T2);
    }

    static boolean isUserSignedIn() {
        // A user counts as signed in when the current account string is non-empty.
        return !Util.isEmpty(SSOUtil.getCurrentAccount(ShopKitProvider
                .getService(ContextService.class).getAppContext()));
    }

    private static void logBottomTabFlip(BottomTabMetricsLogger.Scenarios event) {

        String userId = SSOUtil.getCurrentAccount(ShopKitProvider
                .getService(ContextService.class).getAppContext());

        final Marketplace currentMarketplace = ShopKitProvider
                .getService(Localization.class).getCurrentMarketplace();

        // Skips the flip metric when there is no current marketplace or no signed-in account.
        if (currentMarketplace == null || Util.isEmpty(userId)) {
            return;
        }

        final BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        boolean tabsEnabled = bottomTabService.isTabsEnabled();

        BottomTabMetricsLogger.logUXFlip(userId, currentMarketplace.getObfuscatedId(), tabsEnabled, event);
    }

    /**
     * Opens the Weblab gate; if startup has already finished, this is the call that triggers the
     * experiments, and it also logs a flip for the start scenario.
     */
    static class WeblabInitializationListener implements RedstoneWeblabInitializationListener {

        @Override
        public void onRedstoneWeblabInitialized() {
            synchronized (sSyncLock) {
                marker.setCharAt(TRIGGER_START, '3');
                sWeblabInitialized = true;
                marker.setCharAt(WEBLAB_STATUS, '1');
                triggerAppStartWeblabs();
                LogMetricsUtil.getInstance().logRefMarker(
                        REF_MARKER_WEBLAB_TRIGGER_FLOW + "_" + marker.toString(), null, true);
                Log.d(TAG + "_" + "MARKER", "_" + marker.toString());
                logBottomTabFlip(BottomTabMetricsLogger.Scenarios.APP_START);
            }
        }
    }

}
