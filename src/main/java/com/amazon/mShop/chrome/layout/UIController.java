/*
 * Contract for components that refresh their UI on navigation state changes.
 */
package com.amazon.mShop.chrome.layout;

import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;

public interface UIController {
    void updateUI(NavigationStateChangeEvent navigationStateChangeEvent);
}
