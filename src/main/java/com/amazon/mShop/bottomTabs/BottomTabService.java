package com.amazon.mShop.bottomTabs;

import android.content.Context;

/**
 * Interface to select a tab and fetch global state.
 */

public interface BottomTabService {
    /**
     * Returns whether the new UI for CXI is enabled.
     *
     * @return true if the new UI is enabled, false otherwise
     */
    boolean isTabsEnabled();

    /**
     * A method to select a tab.
     *
     * @param stack the tab to be selected
     */
    void selectTab(final BottomTabStack stack);

    /**
     * Returns whether the search results scope is enabled.
     *
     * @return true if search result is enabled, otherwise false.
     */
    boolean isSearchResultsScopeEnabled();

    /**
     * Returns the last opened stack.
     *
     * @return The last visited stack
     */
    String getLastSelectedStack();

    /**
     * Resets the nav stacks.
     *
     * @param context the context owning the method
     */
    void resetBottomTabs(final Context context);

}
