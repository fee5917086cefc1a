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
    void handleTap(Context context, RawMap menuItemData);

}
