/*
 * Keeps tray items in an in-memory list, newest first, and sends each add or remove to the
 * registered update listeners along with the new total. Items are removed by equality, and
 * removeLocalItem drops an item without sending any event. Wish-list events (list change, page
 * load, move) and refresh are ignored here, while onError is passed on to every error listener.
 * The error queue is inherited from DataSource, and this class only reads or clears it.
 */
package com.amazon.mShop.fling.datasource;

import com.amazon.mShop.fling.tray.TrayListViewOperationErrorEntry;
import com.amazon.mShop.fling.tray.TrayListViewOperationErrorListener;
import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the local representation of the data. It's responsible for notifying the various
 * listeners of changes to the data
 */
public class LocalDataSource extends DataSource {

    /**
     * This list is shared by reference: getItems hands it out and setItems adopts the caller's
     * list, so outside changes show up here and in getTotalItemCount.
     */
    private List<TrayItem> mItems;

    /**
     * Constructor.
     * 
     * @param items the items to contain, null if there are no items
     */
    protected LocalDataSource(final ArrayList<TrayItem> items) {
        // A null argument becomes an empty list, so later add, remove and size calls need no null
        // checks.
        mItems = (items == null) ? new ArrayList<TrayItem>() : items;
        // The base class leaves both listener lists null, so they are created here before any add
        // call can use them.
        mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
        mTrayListViewOperationErrorListeners = new ArrayList<TrayListViewOperationErrorListener>();
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#addTrayUpdateListener(com.amazon.mShop.fling.tray.TrayListViewUpdateListener)
     */
    @Override
    public void addTrayUpdateListener(final TrayListViewUpdateListener trayListViewUpdateListener) {
        // There is no duplicate check, so a listener registered twice receives each event twice.
        mTrayListViewUpdateListeners.add(trayListViewUpdateListener);
    }

    @Override
    public void addTrayErrorListener(final TrayListViewOperationErrorListener trayListViewOperationErrorListener) {
        mTrayListViewOperationErrorListeners.add(trayListViewOperationErrorListener);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.tray.TrayListViewUpdateListener#onTrayRefresh()
     */
    @Override
    public void onTrayRefresh() { }
    
	/**
	 * This tray has no wish list, so list changes, page loads and moves have nothing to update and
	 * are ignored.
	 */
	@Override
	public void onWishListChanged(ListList listList) { }

	@Override
	public void onNewWishListPageLoaded(List<ListItem> items) { }
    
    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#onItemAdded(com.amazon.mShop.fling.tray.item.TrayItem, int)
     */
    @Override
    public void onItemAdded(final TrayItem item, final int totalItems) {
        // Every listener receives the same item and count, in registration order.
        for (final TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onItemAdded(item, totalItems);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#onItemRemoved(com.amazon.mShop.fling.tray.item.TrayItem)
     */
    @Override
    public void onItemRemoved(final TrayItem item) {
        for (final TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onItemRemoved(item);
        }
    }

	@Override
	public void onItemMoved(TrayItem item, String listTitle, boolean isDuplicate) { }
    
    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.tray.TrayListViewOperationErrorListener#onError()
     */
    @Override
    public void onError() {
        // Nothing in this class calls onError, so it fires only when another object invokes it.
        for (final TrayListViewOperationErrorListener trayListViewOperationErrorListener : mTrayListViewOperationErrorListeners) {
            trayListViewOperationErrorListener.onError();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#getErrorQueue()
     */
    @Override
    public Iterator<TrayListViewOperationErrorEntry> getErrorQueue() {
        // The iterator runs over the live queue, so calling clearErrorQueue while iterating breaks
        // it.
        return mErrorQueue.iterator();
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#clearErrorQueue()
     */
    @Override
    public void clearErrorQueue() {
        mErrorQueue.clear();
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#addItem(com.amazon.mShop.fling.tray.item.TrayItem)
     */
    @Override
    public void addItem(final TrayItem item) {
        // Inserting at index 0 keeps the list newest-first: adding A and then B gives [B, A].
        mItems.add(0, item);
        // The count is read after the insert, so it includes the new item; adding to an empty tray
        // reports 1.
        onItemAdded(item, getTotalItemCount());
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#removeItem(com.amazon.mShop.fling.tray.item.TrayItem)
     */
    @Override
    public void removeItem(final TrayItem item) {
        // The list removes only the first element equal to the item, yet listeners are notified
        // even when no element matched.
        mItems.remove(item);
        onItemRemoved(item);
    }
    
    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#removeLocalItem(com.amazon.mShop.fling.tray.item.TrayItem)
     */
    @Override
    public void removeLocalItem(final TrayItem item) {
        // Unlike removeItem, this notifies no listener, so a caller that has already announced the
        // removal avoids a second event.
        mItems.remove(item);
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#getItems()
     */
    @Override
    public List<TrayItem> getItems() {
        // This returns the live list rather than a copy, so changes made by the caller alter the
        // tray directly.
        return mItems;
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#setItems(java.util.List<com.amazon.mShop.fling.tray.item.TrayItem>)
     */
    @Override
    public void setItems(final List<TrayItem> items) {
        // A null argument is ignored and the current items are kept, which keeps mItems non-null.
        if (items != null) {
            mItems = items;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.amazon.mShop.fling.datasource.DataSource#getTotalItemCount()
     */
    @Override
    public int getTotalItemCount() {
        // An empty tray gives zero.
        return mItems.size();
    }

}
