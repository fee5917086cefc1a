package com.amazon.mShop.rendering.api;

import com.amazon.platform.navigation.api.state.NavigationLocation;

/**
 * A UI shown at a navigation location.
 */
public interface NavigableUi {
    void onNavigationLocation(NavigationLocation location);

    NavigationLocation getNavigationLocation();

    /**
     * @return true to keep the navigation stack from popping.
     */
    boolean interceptPop();

    /**
     * @return true to keep the navigation stack from popping to its root.
     */
    boolean interceptPopToRoot();
}
