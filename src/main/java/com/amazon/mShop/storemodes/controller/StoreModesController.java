/*
 * Manages entering and leaving a store mode. Entering registers a process lifecycle observer,
 * switches navigation to a group derived from the store name with a single "HOME" stack, and
 * starts StoreModesActivity only once that switch succeeds. Leaving logs a reason metric, then
 * either switches back to the recorded previous group and stack while keeping the store group for
 * one-tap re-entry, or removes the store group outright. Both exit paths end in closeStoreModes,
 * which finishes the tracked activity, deregisters search scope, logs exit metrics and resets the
 * current config. The lifecycle listener and closeStoreModes share the weakly held current
 * activity, and the ingress and close paths share the static observer.
 */
package com.amazon.mShop.storemodes.controller;

import android.app.Activity;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.rendering.NoOpUiGenerator;
import com.amazon.mShop.rendering.api.FinishableActivity;
import com.amazon.mShop.searchscope.api.SearchScopeService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.StoreModesActivity;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonConfigType;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;
import com.amazon.mShop.storemodes.observers.StoreModesAppLifecycleObserver;
import com.amazon.mShop.storemodes.oneTapIngress.OneTapIngressBarManager;
import com.amazon.mShop.storemodes.service.StoreModesService;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.extension.core.NoOpActivityLifecycleCallbacks;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * This class is responsible for talking to navigation controller and launching Store Modes Activity.
 * It also is responsible for keeping track of the current active Store
 */
public class StoreModesController {

    private static final String TAG = StoreModesController.class.getSimpleName();
    /**
     * Shared between ingress and the close paths: each switch replaces it with a new observer, and
     * either close path removes whichever observer was stored last.
     */
    private static StoreModesAppLifecycleObserver storeModesAppLifecycleObserver;
    /**
     * Lazily created by getInstance; the listener and all callers go through that same instance.
     */
    static StoreModesController INSTANCE;
    /**
     * Held weakly so the controller does not keep a destroyed activity alive; the lifecycle
     * listener sets it and closeStoreModes clears it before finishing the activity.
     */
    private WeakReference<Activity> currentStoreModesActivity;

    /** Callbacks to keep a track of the active storeModes Activity. */
    public static final class StoreModesActivityLifeCycleListener
            extends NoOpActivityLifecycleCallbacks {

        /**
         * Receives every created activity; the filtering to store-modes activities happens in
         * setCurrentStoreModesActivity, so a later store-modes activity replaces the earlier
         * reference.
         */
        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
            StoreModesController.getInstance().setCurrentStoreModesActivity(activity);
        }
    }

    private StoreModesController() {
    }

    /**
     * Activities the service does not report as store-modes context leave the existing reference
     * untouched rather than clearing it.
     */
    private synchronized void setCurrentStoreModesActivity(final Activity activity) {
        StoreModesService storeModesService = ShopKitProvider.getService(StoreModesService.class);
        // set current Activity only if activity is StoreModes Activity
        if (storeModesService.isStoreModesContext(activity)) {
            this.currentStoreModesActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Synchronized on the class so two threads calling first at once cannot create two
     * controllers.
     */
    public static synchronized StoreModesController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StoreModesController();
        }
        return INSTANCE;
    }

    /**
     * This method switches from the current custom navigation group to Store Modes navigation
     * group.
     */
    public void switchToStoreModesNavigationGroup(final StoreConfig storeConfig, final Context context, final boolean isDeepLinkingUrl,
                                                  final boolean isOneTapIngress) {

        // Execution continues after starting MainActivity, so during cold start MainActivity is
        // started first and the store navigation is requested right after. The context must be an
        // Activity for this cast and for the later launch.
        if (!ShopKitProvider.getService(ApplicationInformation.class).isAppStartUpComplete()) {
            // App startup is not complete yet, so bring up MainActivity first.
            launchMainActivity((Activity) context);
        }

        // Records where egress should return: the group name is fixed to "bottomTabs_1" and the
        // stack is the last selected bottom tab. The bar is hidden while the store is open;
        // closeStoreModesWithoutRemovingNavigationGroup shows it again.
        if (oneTapIngressEnabled()) {
            BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
            String previousNavigationStackName = bottomTabService.getLastSelectedStack();

            OneTapIngressBarManager.getInstance().setPreviousNavigationGroupName("bottomTabs_1");
            OneTapIngressBarManager.getInstance().setPreviousNavigationStackName(previousNavigationStackName);
            OneTapIngressBarManager.getInstance().setShowOneTapIngressBar(false);
        }

        //Initialize AppLifecycle observer
        storeModesAppLifecycleObserver = new StoreModesAppLifecycleObserver(storeConfig);
        // Added before navigating so the observer covers the whole store session until a close
        // path removes it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(storeModesAppLifecycleObserver);
        final String storeName = (String) storeConfig.getValue("storeName");
        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // The same derivation is used in closeStoreModesAndNavigationGroup to remove the group, so
        // both must read the same "storeName" value to address one group.
        final String navigationGroupName = StoreConfigUtils.generateNavigationGroupName(storeName);

        // The one-tap path only switches location and does not create the group, relying on a
        // group left in place by an earlier close that skipped removal.
        if (isOneTapIngress) {
            ingressStoreModesFromOneTapIngressBar(navigationGroupName, context);
        } else {
            final NoOpUiGenerator homeScreenUiGenerator = new NoOpUiGenerator();

            // Creates the group with one "HOME" stack backed by a NoOpUiGenerator and selects
            // "HOME" as its initial stack.
            navigationService.createNavigationGroup(navigationGroupName, ImmutableMap.of("HOME",
                            homeScreenUiGenerator),
                    "HOME",
                    getNavigationOrigin(),
                    null);

            //Store Modes has a single navigation stack
            final String stackName = "HOME";
            final NavigationStackInfo navigationStackInfo = new NavigationStackInfo(navigationGroupName, stackName);
            final NavigationStateChangeResultHandler navigationStateChangeResultHandler =
                    new NavigationStateChangeResultHandler() {

                        @Override
                        public void onSuccess(final Bundle data) {
                            Log.v(TAG, String
                                    .format(Locale.US, "Switched to navigation group: %s, stack %s",
                                            navigationGroupName, stackName));
                            // StoreModesActivity starts only on a successful switch; on error only
                            // a log entry is written and the user stays where they were.
                            launchStoreModesActivity((Activity) context);
                        }

                        @Override
                        public void onError(final Exception e) {
                            Log.e(TAG, String.format(Locale.US,
                                            "Failed to switch navigation group: %s, stack: %s",
                                            navigationGroupName, stackName),
                                    e);
                        }
                    };

            // The Store Modes activity is launched once the switch succeeds.
            navigationService.switchLocation(navigationStackInfo, getNavigationOrigin(), navigationStateChangeResultHandler);
        }

        // Ingress metrics are logged right after the switch is requested, without waiting for its
        // result: "i" on every call, plus "dpi" when entered from a deep link.
        StoreModesMetricsLogger.logMetrics(storeConfig, "i");
        if (isDeepLinkingUrl) {
            StoreModesMetricsLogger.logMetrics(storeConfig, "dpi");
        }
    }

    /**
     * Switches to an existing store group's "HOME" stack and, on success, starts
     * StoreModesActivity from the given context, which must be an Activity.
     */
    public void ingressStoreModesFromOneTapIngressBar(final String navigationGroupName, final Context context) {

        final String stackName = "HOME";
        final NavigationStackInfo navigationStackInfo = new NavigationStackInfo(navigationGroupName, stackName);
        final NavigationStateChangeResultHandler navigationStateChangeResultHandler =
                new NavigationStateChangeResultHandler() {

                    @Override
                    public void onSuccess(final Bundle data) {
                        Log.v(TAG, String
                                .format(Locale.US, "Switched to Store modes navigation group: %s, stack %s",
                                        navigationGroupName, stackName));
                        launchStoreModesActivity((Activity) context);
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e(TAG, String.format(Locale.US,
                                        "Failed to switch navigation group: %s, stack: %s",
                                        navigationGroupName, stackName),
                                e);
                    }
                };

        ShopKitProvider.getService(NavigationService.class)
                .switchLocation(navigationStackInfo, getNavigationOrigin(), navigationStateChangeResultHandler);
    }

    /**
     * Entry point for every exit. The egress reason metric is logged before choosing the path, so
     * it is recorded even when the close then fails.
     */
    public void closeStoreModesNavigationGroup(final StoreConfig storeConfig, final boolean isDeepLinkingUrl,
                                               final String appKey, final StoreModesEgressReasonTrackingType egressReasoningType) {
        try {
            logEgressMetrics(storeConfig, egressReasoningType);

            // Example: with one-tap enabled, a close-button exit maps to
            // StoreModesEgressReasonTappedOnCloseButton; if the store enables
            // StoreReIngressBarEnabled and lists that reason, the group is kept. A
            // ReplacedByNewStore exit maps to null, so the group is always removed.
            if (oneTapIngressEnabled() && isOneTapIngressBarEnabledForStore(storeConfig, egressReasoningType)) {  //Don't remove navigation group during re-ingress
                closeStoreModesWithoutRemovingNavigationGroup(storeConfig, isDeepLinkingUrl);
            } else {
                closeStoreModesAndNavigationGroup(storeConfig, isDeepLinkingUrl);
            }

        } catch (final IllegalArgumentException ex) {
            // Reached when either close path's Preconditions check rejects a null StoreConfig; an
            // "ee_" metric suffixed with appKey records the failed exit.
            Log.e(TAG, "Failed to close Store Modes Navigation Group ", ex);
            StoreModesMetricsLogger
                    .logStoreModesMetrics("ee_" + appKey);
        }
    }

    /**
     * Runs synchronously in this order: stop observing, remove the store group, then finish the
     * activity and reset state. There is no success callback, unlike the keep-group path.
     */
    private void closeStoreModesAndNavigationGroup(final StoreConfig storeConfig,
                                                   final boolean isDeepLinkingUrl) throws IllegalArgumentException {
        //Store Config is required to perform removeNavigationGroup operation
        Preconditions.checkArgument(storeConfig != null, "StoreConfig cannot be null");
        //Stop observing app lifecycle events for the closed store
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(storeModesAppLifecycleObserver);

        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        final String storeName = (String) storeConfig.getValue("storeName");
        final String navigationGroupName = StoreConfigUtils.generateNavigationGroupName(storeName);
        navigationService.removeNavigationGroup(navigationGroupName, null);
        closeStoreModes(storeConfig, isDeepLinkingUrl);
    }

    /**
     * Public so callers can close while keeping the group; the bar state is updated at once, but
     * closeStoreModes runs only after the switch back succeeds. On error the activity stays open
     * and the config is not reset.
     */
    public void closeStoreModesWithoutRemovingNavigationGroup(final StoreConfig storeConfig, final boolean isDeepLinkingURL) {
        Preconditions.checkArgument(storeConfig != null, "StoreConfig cannot be null");
        //Stop observing app lifecycle events for the closed store
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(storeModesAppLifecycleObserver);

        // Gives the one-tap bar the config it needs to re-enter this store later.
        OneTapIngressBarManager.getInstance().setStoreConfig(storeConfig);
        OneTapIngressBarManager.getInstance().setShowOneTapIngressBar(true);
        final NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        // These values come from the earlier ingress when one-tap was enabled; otherwise they are
        // whatever the manager already holds.
        final String navigationGroupName = OneTapIngressBarManager.getInstance().getPreviousNavigationGroupName();
        final String navigationStackName = OneTapIngressBarManager.getInstance().getPreviousNavigationStackName();

        final NavigationStackInfo navigationStackInfo = new NavigationStackInfo(navigationGroupName, navigationStackName);

        final NavigationStateChangeResultHandler navigationStateChangeResultHandler =
                new NavigationStateChangeResultHandler() {
                    @Override
                    public void onSuccess(final Bundle data) {
                        Log.v(TAG, String
                                .format(Locale.US, "Switched to navigation group: %s, stack %s",
                                        navigationGroupName, navigationStackName));
                        closeStoreModes(storeConfig, isDeepLinkingURL);
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e(TAG, String.format(Locale.US,
                                        "Failed to switch navigation group: %s, stack: %s",
                                        navigationGroupName, navigationStackName),
                                e);
                    }
                };

        navigationService.switchLocation(navigationStackInfo, getNavigationOrigin(), navigationStateChangeResultHandler);
    }

    /**
     * Shared final step of both exit paths.
     */
    private void closeStoreModes(final StoreConfig storeConfig, final boolean isDeepLinkingURL) {
        //Close StoreModes Activity
        final Activity activity = currentStoreModesActivity != null ? currentStoreModesActivity.get() : null;
        // If the reference was cleared, collected, or the activity is not a FinishableActivity,
        // nothing is finished, but scope deregistration, metrics and the config reset still run.
        if (activity instanceof FinishableActivity) {
            // Cleared before finishing so a stale reference is never reused for a later close.
            currentStoreModesActivity = null;
            ((FinishableActivity) activity).superFinish();
        }

        final SearchScopeService searchScopeService = ShopKitProvider.getService(SearchScopeService.class);
        searchScopeService.deregisterScopeFromCurrentContext();

        // Exit metrics mirror ingress: "e" always, plus "dpe" when the exit came from a deep link.
        StoreModesMetricsLogger.logMetrics(storeConfig, "e");
        if (isDeepLinkingURL) {
            StoreModesMetricsLogger.logMetrics(storeConfig, "dpe");
        }

        // Done last so the current config is still available while the earlier steps run.
        StoreModesConfigManager.getInstance().resetCurrentConfig();
    }

    NavigationOrigin getNavigationOrigin() {
        // A new origin naming this controller is built on each call and passed to every navigation
        // request made here.
        final NavigationOrigin origin = new NavigationOrigin(StoreModesController.class);
        return origin;
    }

    private void launchStoreModesActivity(final Activity activity) {

        // The intent is built from the application context, but it is started from the passed
        // activity so the transition override below applies to that activity.
        final Intent intent = ActivityUtils.getStartActivityIntent(
                ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext(),
                StoreModesActivity.class,
                -1
        );

        activity.startActivity(intent);
        // Must follow startActivity to replace the default transition with a slide-in for the
        // store and a fade-out for the background.
        activity.overridePendingTransition(R.anim.storemodes_modal_slide_in,
                R.anim.storemodes_background_fade_out);
    }

    private void launchMainActivity(final Activity activity) {
        Log.i(TAG, "Launching MainActivity");
        // Referenced by class-name string and started through setClassName, so this class needs no
        // compile-time link to MainActivity.
        final String mainActivityClassName = "com.amazon.mShop.navigation.MainActivity";
        final Intent intent = new Intent();
        intent.setClassName(ShopKitProvider.getService(ContextService.class).getAppContext().getApplicationContext(),
                mainActivityClassName);
        activity.startActivity(intent);
    }

    boolean oneTapIngressEnabled() {
        BottomTabService bottomTabService = ShopKitProvider.getService(BottomTabService.class);
        // Requires both that bottom tabs are on and that the weblab treatment equals "T1"; any
        // other treatment, including the default, disables one-tap ingress.
        return bottomTabService.isTabsEnabled() &&
                "T1".equals(Weblabs.getWeblab(R.id.APPX_ONE_TAP_INGRESS_ANDROID).getTreatment());
    }

    /**
     * Returns true only when the config is non-null, the reason maps to a config type,
     * StoreReIngressBarEnabled is true (default false), and the store's reason list (default
     * DEFAULT_ONE_TAP_INGRESS_BAR_EGRESS_REASONS) contains the mapped type.
     */
    boolean isOneTapIngressBarEnabledForStore(StoreConfig storeConfig, StoreModesEgressReasonTrackingType egressReasoningType) {
        final StoreModesEgressReasonConfigType egressReasonConfigType = getEgressConfigReasonForTrackingType(egressReasoningType);

        //Verify if Store modes config has Re-ingress Bar and rendering conditions enabled.
        if (storeConfig != null && egressReasonConfigType != null && StoreConfigUtils.getBooleanForKey("StoreReIngressBarEnabled", storeConfig, false)) {
            List<StoreModesEgressReasonConfigType> egressReasonsToShowReIngressBar =
                    StoreConfigUtils.getStoreOneTapIngressReasonForKey("StoreReasonsToShowReIngressBar", storeConfig, StoreConfigConstants.DEFAULT_ONE_TAP_INGRESS_BAR_EGRESS_REASONS);
            return egressReasonsToShowReIngressBar.contains(egressReasonConfigType);
        }
        return false;
    }

    private StoreModesEgressReasonConfigType getEgressConfigReasonForTrackingType(StoreModesEgressReasonTrackingType egressReasoningType) {
        // Deep-link, config-URL and global-retail-URL exits all collapse to
        // StoreModesEgressReasonOther, and the close button maps to its own type. Every other
        // reason, such as the physical back button or the global cart URL, returns null and
        // therefore never keeps the group.
        switch (egressReasoningType) {
            case StoreModesEgressReasonTrackingTypeDeeplinkUrl:
                return StoreModesEgressReasonConfigType.StoreModesEgressReasonOther;

            case StoreModesEgressReasonTrackingTypeConfigUrl:
                return StoreModesEgressReasonConfigType.StoreModesEgressReasonOther;

            case StoreModesEgressReasonTrackingTypeGlobalRetailUrl:
                return StoreModesEgressReasonConfigType.StoreModesEgressReasonOther;

            case StoreModesEgressReasonTrackingTypeTappedOnCloseButton:
                return StoreModesEgressReasonConfigType.StoreModesEgressReasonTappedOnCloseButton;
        }
        return null;
    }

    private void logEgressMetrics(StoreConfig storeConfig, StoreModesEgressReasonTrackingType egressReasoningType) {

        // Writes one metric per known reason, for example "eg_x" for the close button and "eg_pbb"
        // for the physical back button. A reason without a case here logs nothing.
        switch (egressReasoningType) {
            case StoreModesEgressReasonTrackingTypeDeeplinkUrl:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_dp");
                break;

            case StoreModesEgressReasonTrackingTypeConfigUrl:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_su");
                break;

            case StoreModesEgressReasonTrackingTypeGlobalRetailUrl:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_gu");
                break;

            case StoreModesEgressReasonTrackingTypeGlobalCartUrl:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_gc");
                break;

            case StoreModesEgressReasonTrackingTypeTappedOnCloseButton:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_x");
                break;

            case StoreModesEgressReasonTrackingTypeByPhysicalBackButton:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_pbb");
                break;

            case StoreModesEgressReasonTrackingTypeReplacedByNewStore:
                StoreModesMetricsLogger.logMetrics(storeConfig, "eg_ns");
                break;
        }
    }
}
