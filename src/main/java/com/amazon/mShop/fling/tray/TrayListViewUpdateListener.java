package com.amazon.mShop.fling.tray;

import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.List;

/**
 * This interface represents the listener for Fling Tray
 */
public interface TrayListViewUpdateListener {
	
    /**
     * @param trayItem The TrayItem being added
     * @param position The position the TrayItem was added to.
     */
	public void onItemAdded(TrayItem trayItem, int position);

    /**
     * @param trayItem The tray item being removed
     */
    public void onItemRemoved(TrayItem trayItem);

    /**
     * @param trayItem    The tray item being moved
     * @param targetAsin  The ASIN of the tray item that the first param was dropped on.
     * @param after       Whether the first param should be positioned after the target.
     */
	public void onItemMoved(TrayItem trayItem, String targetAsin, boolean after);

    /**
     * @param pageItems The items from the new page.
     */
    public void onNewWishListPageLoaded(List<ListItem> pageItems);

    /**
     * Called when attributes of a WishList are changed.
     * @param wishList the updated WishList object.
     */
    public void onWishListChanged(ListList wishList);

	/**
	 * Refreshes the Tray.
	 */
	public void onTrayRefresh();

}
