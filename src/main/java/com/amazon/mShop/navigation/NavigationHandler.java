package com.amazon.mShop.navigation;

import android.content.Context;

import com.amazon.mShop.menu.rdc.model.RawMap;

/**
 * Implements navigation logic for an action.
 */
public interface NavigationHandler {

    /**
     * Handle tapping the item.
     *
     * @param context      The context
     * @param menuItemData map of the extra data from associated MAS menu item. It can contain url for example.
     */
    default void handleTap(Context context, RawMap menuItemData) {
        handleTap(context);
    }

    /**
     * Handle tapping an item whose extra data the handler does not read (the beta and debug
     * handlers implement this one).
     *
     * @param context      The context
     */
    default void handleTap(Context context) {
    }

}
