package com.amazon.windowshop.fling.tray;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.tray.item.TrayItem;

/**
 * This interface defines an update listener
 * When a listener is applied, client will be notified when listener is needed, e.g. when tray is updated.
 */
public interface TrayListViewUpdateListener
{
    // item management
    public void onTrayRefresh();

    /**
     * TrayManager forwards every callback except onTrayRefresh to its own listeners; onTrayRefresh
     * refreshes the tray instead.
     */
    public void onItemAdded(TrayItem item);

    public void onItemRemoved(TrayItem item);

    public void onAllItemsRemoved();

    public void onItemMoved(TrayItem item, String wishListTitle, boolean isDuplicate);


    // wishlist management
    public void onWishListChanged(ListList wishlist);
}
