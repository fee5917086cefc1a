package com.amazon.mShop.chrome.extensions;

/**
 * Bottom tab events that the current fragment can opt into.
 */
public interface BottomTabsLifecycleEvents {
    /**
     * Called after the tab of the current fragment has been selected again.
     */
    interface OnAfterReselected {
        void onAfterReselected();
    }
}
