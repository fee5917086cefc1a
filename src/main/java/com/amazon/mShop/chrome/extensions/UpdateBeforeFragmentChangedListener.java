package com.amazon.mShop.chrome.extensions;

import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

/**
 * Updates its UI before the fragment controller changes the fragment for a navigation event.
 */
public interface UpdateBeforeFragmentChangedListener {
    void updateUIBeforeFragmentChanges(NavigationStateChangeEvent event);
}
