/*
 * Reacts to navigation events in the bottom-tab group by driving the chrome of the main activity.
 * When the current location changes to a fragment-generating page, ActivityChaserService runs the
 * work against an activity that matches mQualifiedActivity. The overlay extension gets the first
 * chance to show the page; only if it declines are existing overlays cleared and the UIController
 * updated. Removed locations are forwarded to the FragmentController of that same activity. Both
 * callbacks ignore events from any other navigation group.
 */
package com.amazon.mShop.rendering;

import android.app.Activity;
import android.util.Log;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.service.ActivityChaserService;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.mShop.util.LogUtils;
import com.amazon.platform.navigation.api.state.Navigable;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationLocationsRemovedEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEventListener;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Predicate;

import java.util.Collection;
import java.util.Locale;

/**
 * Handles navigation state change events and displays fragments and activities based on the new
 * state.
 */
public class NavigationListener implements NavigationStateChangeEventListener {

    private static final String TAG = NavigationListener.class.getSimpleName();

    /**
     * Compared with the activity's component class name, so an activity of any other class fails
     * the check even if it is also a ChromeExtensionManagerActivity.
     */
    private static final String MAIN_ACTIVITY_CLASS_NAME =
            "com.amazon.mShop.navigation.MainActivity";
    /**
     * Passed to ActivityChaserService by both callbacks; the casts to
     * ChromeExtensionManagerActivity inside those callbacks rely on this predicate having checked
     * that type.
     */
    private Predicate<Activity> mQualifiedActivity =
            activity -> isActivityOfInterest(activity);

    /**
     * When the navigation state changes, this method is called. Ensure that the location is within
     * an acceptable navigation state group. Update the fragment counterpart Updates the UIController
     * to reflect new navigation location (hide/show nav bar)
     */
    @Override
    public void onCurrentLocationChanged(final NavigationStateChangeEvent event) {
        // Declared outside the try so the catch can include it in its message; it is still null
        // there when getFinalNavigationState or getLocation throws.
        NavigationLocation location = null;
        try {
            location = event.getFinalNavigationState().getLocation();
            // Returning here also skips the debug dump, so only bottom-tab events are logged by
            // this listener.
            if (!isCXINavigationGroup(location.getNavigationStackInfo().getNavigationGroupName())) {
                return;
            }
            if (DebugSettings.isDebugEnabled()) {
                Log.d(TAG, LogUtils.stringifyNavigationState(event));
            }
            final Navigable navigable = location.getNavigable();
            // Only FragmentGenerator navigables are rendered here; any other navigable leaves the
            // chrome untouched.
            if (navigable instanceof FragmentGenerator) {
                ShopKitProvider.getService(ActivityChaserService.class)
                               .runForActivity(
                                       mQualifiedActivity,
                                       true,
                                       activity -> {
                                           final ChromeExtensionManager manager =
                                                   ((ChromeExtensionManagerActivity) activity)
                                                           .getChromeExtensionManager();
                                           final OverlayController overlay =
                                                   manager.getExtension(OverlayController.class);
                                           // showOverlay returns true only for transparent
                                           // fullscreen pages, and then the overlay owns the page
                                           // and the UIController is not updated. For a normal
                                           // page, stacked overlays are cleared first so they do
                                           // not sit above it.
                                           if (overlay == null
                                                   || !overlay.showOverlay(event)) {
                                               // Clear any existing overlays
                                               if (overlay != null) {
                                                   overlay.clearOverlay();
                                               }
                                               manager.execute(
                                                       UIController.class,
                                                       (uiController) -> {
                                                           // start and end use the same identifier around
                                                           // updateUI, so the logged latency covers only that
                                                           // call. An example identifier is "ChromeExtension_"
                                                           // + the controller's class name + ".updateUI".
                                                           StartupLatencyLogger startupLatencyLogger =
                                                                   StartupLatencyLogger.getInstance();
                                                           String logIdentifier = "ChromeExtension_"
                                                                   + uiController.getClass().getName()
                                                                   + ".updateUI";

                                                           startupLatencyLogger.start(logIdentifier);
                                                           uiController.updateUI(event);
                                                           startupLatencyLogger.end(logIdentifier);
                                                       });
                                           }
                                       });
            }
        } catch (Exception e) {
            // Any exception thrown synchronously by the lookup or the nested callbacks is logged
            // and swallowed here instead of reaching the caller of this listener.
            Log.e(TAG, "Failed to update current location to " + location, e);
        }
    }

    /**
     * When a navigationLocation is removed from the stack, this method is called
     * it removes the fragment counterpart.
     *
     * @param navigationLocationsRemovedEvent Wrapper for event data.
     */
    @Override
    public void onNavigationLocationsRemoved(
            final NavigationLocationsRemovedEvent navigationLocationsRemovedEvent) {
        // Unlike onCurrentLocationChanged, this path has no try/catch, so an exception thrown
        // synchronously by the lookup or the controller propagates to the caller.
        if (!isCXINavigationGroup(navigationLocationsRemovedEvent.getGroupName())) {
            return;
        }

        final Collection<NavigationLocation> locations =
                navigationLocationsRemovedEvent.getRemovedLocations();
        if (DebugSettings.isDebugEnabled()) {
            Log.d(
                    TAG,
                    String.format(
                            Locale.US,
                            "onNavigationLocationsRemoved: locations=\n%s",
                            LogUtils.stringifyNavigationLocations(locations)));
        }
        // The removed-locations collection is captured by the lambda, so FragmentController
        // receives the same locations that were logged above.
        ShopKitProvider.getService(ActivityChaserService.class)
                .runForActivity(
                        mQualifiedActivity,
                        false,
                        activity ->
                                ((ChromeExtensionManagerActivity) activity)
                                        .getChromeExtensionManager()
                                        .execute(
                                                FragmentController.class,
                                                (fc) -> fc.removeNavigationLocations(locations)));
    }

    private boolean isActivityOfInterest(final Activity activity) {
        // The instanceof test runs first and short-circuits, so the component-name check is
        // reached only for activities that expose a ChromeExtensionManager.
        return (activity instanceof ChromeExtensionManagerActivity 
                && activity.getComponentName().getClassName().equals(MAIN_ACTIVITY_CLASS_NAME));
    }

    /**
     * Matches by exact equality with BottomTabStack.NAME, not by substring.
     */
    private boolean isCXINavigationGroup(final String navigationGroup) {
        return BottomTabStack.NAME.equals(navigationGroup);
    }
}
