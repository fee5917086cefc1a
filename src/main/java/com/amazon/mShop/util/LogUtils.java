package com.amazon.mShop.util;

import com.amazon.mShop.rendering.StoreModesNavigationListener;
import com.amazon.platform.navigation.api.state.NavigationLocation;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

import java.util.Collection;

/**
 * Debug log texts of the navigation state. The formatting is the store modes navigation
 * listener's, which the chrome's navigation listener shares.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * @return the event's group, type and stacks with their locations, the current stack marked
     */
    public static String stringifyNavigationState(final NavigationStateChangeEvent event) {
        return StoreModesNavigationListener.stringifyNavigationState(event);
    }

    /**
     * @return one tab-indented line per location
     */
    public static String stringifyNavigationLocations(final Collection<NavigationLocation> locations) {
        return StoreModesNavigationListener.stringifyNavigationLocations(locations);
    }
}
