package com.amazon.mShop.storemodes.bottomnav;

import com.amazon.platform.navigation.api.state.NavigationLocation;

import java.util.WeakHashMap;

/**
 * Tracks, per {@link NavigationLocation}, how many hide requests are still unmatched by show requests,
 * and whether the soft keyboard currently requires the bottom nav bar to be hidden.
 */
public class StoreModesBottomNavBarShowHideController {

    /**
     * This flag is global and not tied to a location; while it is set, it overrides every
     * per-location count.
     */
    private boolean shouldHideByKeyboardOpen = false;

    // This is to keep track of all the pages opened in the stack (could multiple ones with same NavigationLocations);
    // Use WeakHashMap here, so if the pages get popped off the stack, it will automatically get removed.
    private WeakHashMap<NavigationLocation, Integer> mLocationShowHideMap;

    public StoreModesBottomNavBarShowHideController() {
        this.mLocationShowHideMap = new WeakHashMap<>();
    }

    /**
     * Returns how many 'h' (hide) requests for the location are not yet matched by 's' (show) requests.
     * A positive count means the bottom nav bar should stay hidden.
     * An unknown location is registered with a count of 0.
     *
     * Use this method before showing and hiding BottomNavbar to control when the bottom nav bar
     * actually shows or not.
     *
     * @param location Current NavigationLocation
     * @return Hide count of the current page from its corresponding map entry.
     */
    public int getStoreModesBottomNavBarShowHideCount(NavigationLocation location) {
        // This getter also registers unknown locations with a count of 0. A null location, before
        // the first navigation update, uses the map's null key.
        int hideShowCount = 0;

        if (!mLocationShowHideMap.containsKey(location)) {
            mLocationShowHideMap.put(location, hideShowCount);
        } else {
            hideShowCount = mLocationShowHideMap.get(location);
        }

        return hideShowCount;
    }

    /* Hide Bottom Nav Bar.*/
    public void hideBottomNavBarByMASHEvent(NavigationLocation location) {
        // Hides stack: two hide events give a count of 2, and two show events are needed before
        // the bar can appear.
        int hideShowCount = getStoreModesBottomNavBarShowHideCount(location);
        hideShowCount++;
        mLocationShowHideMap.put(location, hideShowCount);
    }

    /* Show Bottom Nav bar. Removes one pending hide request for the location.
     */
    public void showBottomNavBarByMASHEvent(NavigationLocation location) {
        int hideShowCount = getStoreModesBottomNavBarShowHideCount(location);

        // decrease count if it is positive.
        hideShowCount = (hideShowCount > 0) ? (hideShowCount - 1) : hideShowCount;
        mLocationShowHideMap.put(location, hideShowCount);
    }

    // Update field variable shouldHideByKeyboardOpen
    public void hideBottomNavBarByKeyboardOpen() {
        this.shouldHideByKeyboardOpen = true;
    }

    // Update field variable shouldHideByKeyboardOpen
    public void showBottomNavBarByKeyboardClosed() {
        this.shouldHideByKeyboardOpen = false;
    }

    /**
     * Use this method before showing and hiding BottomNavbar to control when the bottom nav bar
     * actually shows or not.
     *
     * @param location Current NavigationLocation
     * @return whether the bottom nav bar should be hidden because of the keyboard or pending hide requests
     */
    public boolean isBottomNavBarHidden(NavigationLocation location) {
        int showHideCount = getStoreModesBottomNavBarShowHideCount(location);
        return shouldHideByKeyboardOpen || (showHideCount > 0);
    }
}
