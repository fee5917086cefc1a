/*
 * In-memory tray store. Item changes update the list first and then fire the matching event to the
 * registered update listeners. Move, wish-list, refresh and scroll callbacks do nothing here.
 */
package com.amazon.windowshop.fling.datasource;

import android.widget.AbsListView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorListener;
import com.amazon.windowshop.fling.tray.TrayListViewUpdateListener;
import com.amazon.windowshop.fling.tray.item.TrayItem;

import java.util.ArrayList;
import java.util.List;

public class LocalDataSource extends DataSource {
	private List<TrayItem> mItems;
	
	/**
	 * Keeps the caller's list as the backing store. Both listener lists are created here because
	 * DataSource leaves them null.
	 */
	protected LocalDataSource(ArrayList<TrayItem> items) {
		mItems = items;
		this.mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
		this.mTrayListViewOperationErrorListeners = new ArrayList<TrayListViewOperationErrorListener>();
	}

	/**
	 * Unlike the wrapper, duplicates are not checked, so a listener added twice hears each event
	 * twice.
	 */
	public void addTrayUpdateListener(TrayListViewUpdateListener listener) {
		mTrayListViewUpdateListeners.add(listener);
	}
	
	public void onItemAdded(TrayItem item) {
		for(TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemAdded(item);
		}
	}
	
	public void onItemRemoved(TrayItem item) {		
		for(TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemRemoved(item);
		}
	}

	@Override
	public void onAllItemsRemoved() {
		for(TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onAllItemsRemoved();
		}
	}

	@Override
	public void onItemMoved(TrayItem item, String wishListTitle,
			boolean isDuplicate) {
	}
	
	public void onWishListChanged(ListList wishList) {}
	
	public void onTrayRefresh(){}

	public void onError() {
		for(TrayListViewOperationErrorListener listener : mTrayListViewOperationErrorListeners) {
			listener.onError();
		}
	}
	
	/**
	 * Returns a new listener on each call, and its callbacks do nothing.
	 */
	public AbsListView.OnScrollListener getListViewOnScrollListener() {
		return new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		};
	}
	
	public void addItem(TrayItem item) {	
		// New items go to index 0, so getItems lists them newest first: adding A and then B gives
		// [B, A].
		mItems.add(0, item);
		onItemAdded(item);
	}
	
	public void removeItem(TrayItem item) {		
		// If the item is absent, the list is unchanged, but onItemRemoved still fires.
		mItems.remove(item);
		onItemRemoved(item);
	}
	
	/**
	 * Removes the item the same way as removeItem but fires no event, so listeners are not told.
	 */
	public void removeLocalItem(TrayItem item) {		
		mItems.remove(item);
	}

	public void removeAllItems() {
		mItems.clear();
		onAllItemsRemoved();
	}
	
	/**
	 * Returns the live list, so changes made through it bypass the events.
	 */
	public List<TrayItem> getItems() {		
		return mItems;
	}
	
	/**
	 * Replaces the backing list without firing any event. Later adds go into the caller's list.
	 */
	public void setItems(List<TrayItem> items) {		
		mItems = items;
	}
	
	public int getTotalItemCount() {
		return mItems.size();
	}
}
