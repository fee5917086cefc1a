/*
 * Single shared front for whichever DataSource is active: every item call is forwarded to the
 * current source. The wrapper registers itself as the update listener of each source it creates
 * and re-sends each event to its own listener list, so UI listeners stay attached when the source
 * is swapped. It starts on an empty LocalDataSource. switchToWishList builds a wish-list source in
 * newDataSource, which becomes active only when onWishListChanged runs.
 */
package com.amazon.windowshop.fling.datasource;

import android.widget.AbsListView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.fling.tray.TrayListViewUpdateListener;
import com.amazon.windowshop.fling.tray.TrayManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;

import java.util.ArrayList;
import java.util.List;

public class DataSourceWrapper implements TrayListViewUpdateListener {
	
	private DataSource dataSource;
	/**
	 * Pending source built by switchToWishList. It replaces dataSource only in onWishListChanged
	 * and stays set afterwards.
	 */
	private DataSource newDataSource;
	private static DataSourceWrapper dataSourceWrapper = null;
	private List<TrayListViewUpdateListener> mTrayListViewUpdateListeners;
		
	/**
	 * Registering the wrapper on the local source routes that source's add and remove events to
	 * mTrayListViewUpdateListeners.
	 */
	private DataSourceWrapper(){
		dataSource = null;
		newDataSource=null;
		
		if (dataSource == null) {
            dataSource = new LocalDataSource(new ArrayList<TrayItem>());
		}

		mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
		dataSource.addTrayUpdateListener(this);
	}

	public static DataSourceWrapper getInstance(){
		if(dataSourceWrapper==null)
			dataSourceWrapper=new DataSourceWrapper();
		return dataSourceWrapper;
		
	}
	
	/**
	 * Drops the shared instance, so the next getInstance builds a new wrapper with an empty local
	 * tray. This instance is also reset to a new LocalDataSource for callers still holding it.
	 */
	public void clearDataSource(){
		dataSourceWrapper=null;
		switchToLocalTray();
	}
	/**
	 * A listener that is already present is ignored, so adding it twice still gives it only one
	 * notification per event.
	 */
	public void addTrayUpdateListener(TrayListViewUpdateListener listener) {
		if(!mTrayListViewUpdateListeners.contains(listener)){
			mTrayListViewUpdateListeners.add(listener);
		}
	}

	public void removeTrayUpdateListener(TrayListViewUpdateListener listener) {
		if(mTrayListViewUpdateListeners.contains(listener)){
			mTrayListViewUpdateListeners.remove(listener);
		}
	}

	@Override
	public void onItemAdded(TrayItem item) {
		for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemAdded(item);
		}
	}

	@Override
	public void onItemRemoved(TrayItem item) {
		for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemRemoved(item);
		}
	}

	@Override
	public void onAllItemsRemoved() {
		for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onAllItemsRemoved();
		}
	}

	@Override
	public void onItemMoved(TrayItem item, String wishListTitle,
			boolean isDuplicate) {
		for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onItemMoved(item, wishListTitle, isDuplicate);
		}
	}

	/**
	 * This is the only place the pending wish-list source becomes active. The swap comes before
	 * the loop, so listeners that read getItems or getCurrentWishList while being notified see the
	 * new source.
	 */
	public void onWishListChanged(ListList wishList) {
		dataSource=newDataSource;
		for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onWishListChanged(wishList);
		}
	}

	@Override
	public void onTrayRefresh() {
		for (TrayListViewUpdateListener listener : mTrayListViewUpdateListeners) {
			listener.onTrayRefresh();
		}
	}
  
	public AbsListView.OnScrollListener getListViewOnScrollListener() {
		return dataSource.getListViewOnScrollListener();
	}
	
	public void addItem(TrayItem item) {	
		dataSource.addItem(item);
	}

	public void removeItem(TrayItem item) {		
		dataSource.removeItem(item);
	}
	
	public void removeLocalItem(TrayItem item) {		
		dataSource.removeLocalItem(item);
	}

	public void removeAllItems() {		
		dataSource.removeAllItems();
	}

	public List<TrayItem> getItems() {		
		return dataSource.getItems();
	}
	
	public void setItems(List<TrayItem> items) {		
		dataSource.setItems(items);
	}
	
	public int getTotalItemCount() {
		return dataSource.getTotalItemCount();
	}
	
	/**
	 * Here the new source is only created and loaded, starting at page 1. The current dataSource
	 * keeps serving every call until onWishListChanged swaps the new one in.
	 */
	public void switchToWishList(ListList list, TrayManager trayManager) {
		newDataSource = new WishListDataSource(trayManager, new WishListServiceWrapper());
		newDataSource.addTrayUpdateListener(this);
        ((WishListDataSource) newDataSource).loadWishListPage(list, 1);
    }

	/**
	 * Takes effect at once with a new empty list. Items from the previous source are not copied
	 * over.
	 */
	public void switchToLocalTray() {
        dataSource = new LocalDataSource(new ArrayList<TrayItem>());  
		dataSource.addTrayUpdateListener(this);
	}
	
	/**
	 * Does nothing while the local tray is active.
	 */
	public void moveItem(TrayItem itemToMove, ListList targetList) {
		if(dataSource instanceof WishListDataSource){
			((WishListDataSource)dataSource).moveItem(itemToMove,targetList);
		}
    }
	 /**
	  * Returns null while the local tray is active.
	  */
	 public ListList getCurrentWishList(){
		if( dataSource instanceof WishListDataSource){
			return ((WishListDataSource) dataSource).getWishList();	
		}
		else
			return null;
	}
}
