package com.amazon.mShop.fling.menu;

import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

/**
 * The listener for events from the TrayItem menu
 */
public interface TrayItemMenuSelectionListener {

    /**
     * Callback for when a user selects an item from the first level menu and chooses to move the
     * item
     * 
     * @param trayItem item to be moved
     * @param wishList wish list that the user wishes to move the item to
     */
    public void onMoveItem(TrayItem trayItem, ListList wishList);

    /**
     * Callback for when a user selects an item from the first level menu and chooses to remove the
     * item
     * 
     * @param trayItem item to be removed
     */
    public void onRemoveItem(TrayItem trayItem);
}
