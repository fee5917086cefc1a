package com.amazon.mShop.rendering;

import android.app.Activity;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.service.ActivityChaserService;
import com.amazon.mShop.storemodes.StoreModesActivity;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;
import com.amazon.mShop.storemodes.controller.StoreModesController;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationState;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Predicate;

import java.util.Collection;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;

/**
 * Handles navigation state change events and displays fragments and activities based on the new
 * state.
 */
public class StoreModesNavigationListener implements NavigationStateChangeEventListener {

    private static final String TAG = StoreModesNavigationListener.class.getSimpleName();

    /**
     * Callbacks run only against StoreModesActivity instances.
     */
    private Predicate<Activity> mQualifiedActivity =
            this::isStoreModesActivity;

    /**
     * Creates a String with the passed navigation state formatted for logging purposes.
     *
     * @param navigationStateChangeEvent The new navigation state
     * @return String with the passed navigation state formatted for logging purposes.
     */
    public static String stringifyNavigationState(
            final NavigationStateChangeEvent navigationStateChangeEvent) {
        // Assumes the final state has a location, a stack info and a stack name. A null stack name
        // would throw on the comparison below.
        final String group =
                navigationStateChangeEvent
                        .getFinalNavigationState()
                        .getLocation()
                        .getNavigationStackInfo()
                        .getNavigationGroupName();
        final String currentStackName =
                navigationStateChangeEvent.getFinalNavigationState().getStackName();
        final Map<String, Deque<NavigationLocation>> navigationState =
                navigationStateChangeEvent.getStateSnapshot();
        final StringBuilder sb = new StringBuilder();
        sb.append("Navigation State (group: ");
        sb.append(group);
        sb.append(") - ");
        sb.append(navigationStateChangeEvent.getEventType());
        sb.append("\n");

        // Each stack is printed as "stack: HOME <-- current" for the current stack, then one
        // tab-indented line per location.
        for (Map.Entry<String, Deque<NavigationLocation>> entry : navigationState.entrySet()) {
            sb.append("stack: ");
            sb.append(entry.getKey());
            if (currentStackName.equals(entry.getKey())) {
                sb.append(" <-- current");
            }
            sb.append("\n");
            for (NavigationLocation location : entry.getValue()) {
                sb.append("\t");
                sb.append(location);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Creates a string with the passed navigation locations formatted for logging
     *
     * @param locations Locations to stringify.
     * @return String with the passed navigation locations formatted for logging
     */
    public static String stringifyNavigationLocations(
            final Collection<NavigationLocation> locations) {
        final StringBuilder sb = new StringBuilder();
        for (final NavigationLocation location : locations) {
            sb.append("\t");
            sb.append(location);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * When the navigation state changes, this method is called. Ensure that the location is within
     * an acceptable navigation state group. Update the fragment counterpart. Updates the
     * UIController to reflect new navigation location (hide/show nav bar)
     */
    @Override
    public void onCurrentLocationChanged(final NavigationStateChangeEvent event) {
        // Declared outside the try so the catch can log it. It is still null if reading the final
        // state failed.
        NavigationLocation location = null;
        try {
            location = event.getFinalNavigationState().getLocation();
            // Only store-modes groups are handled; see isStoreModesNavigationGroup for the match
            // rule.
            if (!isStoreModesNavigationGroup(
                    event.getFinalNavigationState()
                            .getLocation()
                            .getNavigationStackInfo()
                            .getNavigationGroupName())) {
                return;
            }
            if (DebugSettings.isDebugEnabled()) {
                Log.d(TAG, stringifyNavigationState(event));
            }
            // Check if the user is pressing 'back' on the top level storeModes page, if they are, close
            // the storeModes navigation group.
            final NavigationState previousNavigation = event.getFinalNavigationState();
            // Despite its name, previousNavigation is the final state. A POP that leaves the HOME
            // stack with one entry or fewer closes the whole store-modes group instead of
            // rendering the location.
            if (event.getEventType() == NavigationStateChangeEvent.EventType.POP) {
                if (isStoreModesNavigationStack(previousNavigation)) {
                    // A stack missing from the snapshot gives null, which counts as not top level,
                    // so rendering continues.
                    Deque<NavigationLocation> storeModesNavigationState =
                            event.getStateSnapshot().get(previousNavigation.getStackName());
                    // Top Level, pressing back will close the navigation group
                    if (storeModesNavigationState != null && storeModesNavigationState.size() <= 1) {
                        // Uses the runtime class name. For this class the result is
                        // "StoreModesNavigationListener_onCurrentLocationChanged".
                        final String historySource = getClass().getSimpleName() + "_onCurrentLocationChanged";
                        StoreModesController storeModesController = StoreModesController.getInstance();
                        storeModesController.closeStoreModesNavigationGroup(
                                StoreModesConfigManager.getInstance().getCurrentStoreConfig(),
                                false,
                                historySource,
                                StoreConfigConstants.StoreModesEgressReasonTrackingType
                                        .StoreModesEgressReasonTrackingTypeByPhysicalBackButton);
                        return;
                    }
                }
            }
            final Navigable navigable = event.getFinalNavigationState().getLocation().getNavigable();
            // No-op navigables change nothing, not even existing overlays.
            if (navigable instanceof NoOpUiGenerator) {
                return;
            }
            if (navigable instanceof FragmentGenerator) {
                ShopKitProvider.getService(ActivityChaserService.class)
                        .runForActivity(
                                mQualifiedActivity,
                                false,
                                activity -> {
                                    final ChromeExtensionManager manager =
                                            ((ChromeExtensionManagerActivity) activity)
                                                    .getChromeExtensionManager();
                                    // The same overlay-controller extension is fetched twice, once
                                    // for each callback interface. Each result is null-checked
                                    // separately.
                                    final ChromeExtensionActivityCallbacks.ShowOverlay showOverlay =
                                            (ChromeExtensionActivityCallbacks.ShowOverlay)
                                                    manager.getExtension(StandardChromeExtension.OVERLAY_CONTROLLER);
                                    final ChromeExtensionActivityCallbacks.ClearOverlay clearOverlay =
                                            (ChromeExtensionActivityCallbacks.ClearOverlay)
                                                    manager.getExtension(StandardChromeExtension.OVERLAY_CONTROLLER);
                                    // Same rule as the main listener: if the overlay declines the
                                    // event, overlays are cleared and the regular UI update runs.
                                    if (showOverlay == null || !showOverlay.showOverlay(event)) {
                                        // Clear any existing overlays
                                        if (clearOverlay != null) {
                                            clearOverlay.clearOverlay();
                                        }
                                        manager.execute(
                                                UIController.class,
                                                (uiController) -> uiController.updateUI(event));
                                    }
                                });
            }
        } catch (Exception e) {
            // Each failed event adds 1 to a failure counter before being logged. The exception is
            // not rethrown.
            final MetricEvent updateLocationFailed =
                    MetricsDcmWrapper.getInstance()
                            .createMetricEvent("StoreModesNavigationListener.onCurrentLocationChanged");
            updateLocationFailed.addCounter(
                    "StoreModesNavigationListener_onCurrentLocationChanged_FAILED_TO_UPDATE_LOCATION",
                    1.0);
            MetricsDcmWrapper.getInstance().logMetricEvent(updateLocationFailed);
            Log.e(TAG, "Failed to update current location to " + location, e);
        }
    }

    /**
     * When a navigationLocation is removed from the stack, this method is called Removes the fragment
     * counterpart.
     *
     * @param navigationLocationsRemovedEvent Wrapper for event data.
     */
    @Override
    public void onNavigationLocationsRemoved(
            final NavigationLocationsRemovedEvent navigationLocationsRemovedEvent) {
        // Removals from other groups are ignored, matching the filter in onCurrentLocationChanged.
        if (!isStoreModesNavigationGroup(navigationLocationsRemovedEvent.getGroupName())) {
            return;
        }
        final Collection<NavigationLocation> locations =
                navigationLocationsRemovedEvent.getRemovedLocations();
        if (DebugSettings.isDebugEnabled()) {
            Log.d(
                    TAG,
                    String.format(
                            Locale.US,
                            "onNavigationLocationsRemoved: info=%s, locations=\n%s",
                            navigationLocationsRemovedEvent.getBundleInfo().toString(),
                            stringifyNavigationLocations(locations)));
        }
        ShopKitProvider.getService(ActivityChaserService.class)
                .runForActivity(
                        mQualifiedActivity,
                        false,
                        activity -> {
                            // The fragment-controller extension removes the fragments belonging to
                            // the removed locations.
                            final ChromeExtensionActivityCallbacks.RemoveNavigationLocations removeNavigationLocations =
                                    (ChromeExtensionActivityCallbacks.RemoveNavigationLocations)
                                            ((ChromeExtensionManagerActivity) activity)
                                                    .getChromeExtensionManager()
                                                    .getExtension(StandardChromeExtension.FRAGMENT_CONTROLLER);
                            removeNavigationLocations.removeNavigationLocations(locations);
                        });
    }

    /**
     * Check if the navigation group is StoreModes group.
     *
     * @param navigationGroup The group to check.
     * @return boolean reflecting if the group is of StoreModes type.
     */
    private boolean isStoreModesNavigationGroup(final String navigationGroup) {
        // A case-sensitive substring match, so any group whose name contains "storeModes"
        // qualifies. A null name throws NullPointerException, and the removal handler has no catch
        // around it.
        return navigationGroup.contains("storeModes");
    }

    /**
     * Check if current navigation stack is a storeModes Navigation Stack.
     *
     * @param navigationState State to examine.
     * @return Return true only if the stack name is "HOME".
     */
    private boolean isStoreModesNavigationStack(final NavigationState navigationState) {
        final String stackName = navigationState.getStackName();
        // The constant comes first, so a null stack name gives false.
        return "HOME".equals(stackName);
    }

    /**
     * Check if activity is instance of StoreModesActivity.
     *
     * @param activity Activity to check.
     * @return Return true if activity is instance of StoreModesActivity.
     */
    boolean isStoreModesActivity(final Activity activity) {
        // A null activity gives false.
        return activity instanceof StoreModesActivity;
    }
}
