package com.amazon.mShop.bottomTabs;

import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

/**
 * A fragment that wants to hear of the navigation event that brings it to the screen, before its
 * transaction is committed.
 */
public interface NavigationEventAwareFragment {
    void onNewNavigationEvent(NavigationStateChangeEvent event);
}
