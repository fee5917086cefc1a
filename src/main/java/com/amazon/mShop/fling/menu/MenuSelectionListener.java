/*
 * Callbacks through which the main menu asks its host to switch lists, minimize the tray or hide
 * it.
 */
package com.amazon.mShop.fling.menu;

import com.amazon.rio.j2me.client.services.mShop.ListList;

public interface MenuSelectionListener {

    void onSwitchList(ListList selectedWishList);

    void onMinimizeTray();

    void onHideTray();
}
