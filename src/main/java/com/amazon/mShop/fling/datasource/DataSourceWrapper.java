package com.amazon.mShop.fling.datasource;

import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.wishlist.WishListServiceWrapper;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

/**
 * The wrapper class around individual DataSources that handles switching from one DataSource
 * to another. This is a singleton class.
 */
public class DataSourceWrapper implements TrayListViewUpdateListener {
	
	/**
	 * Volatile is needed for the double-checked locking below, so other threads never see a partly
	 * constructed instance.
	 */
	private static volatile DataSourceWrapper dataSourceWrapper;
	
	private WishListDataSource listDataSource;
	private DataSource dataSource;
	private List<TrayListViewUpdateListener> mTrayListViewUpdateListeners;
    private static final int FIRST_PAGE = 1;

	/**
	 * Singleton instance getter
	 * @return DataSourceWrapper instance
	 */
	public static DataSourceWrapper getInstance() {
		// The unlocked check skips synchronisation once the instance exists.
		if (dataSourceWrapper  == null) {
			synchronized(DataSourceWrapper.class) {
				// Rechecked under the lock so that two threads that both passed the first check
				// create only one instance.
				if (dataSourceWrapper  == null) {
					dataSourceWrapper = new DataSourceWrapper();
				}
			}
		}
		return dataSourceWrapper;
	}
	
	/**
	 * Constructor
	 */
	private DataSourceWrapper() {
		// Start with the local data source
		if (dataSource == null) {
			dataSource = new LocalDataSource(new ArrayList<TrayItem>());
		}
		
		// Created before the wrapper registers with either source, so forwarded callbacks always
		// have a list to walk.
		mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
		// The wrapper listens to the active source and re-broadcasts each event to its own
		// listeners.
		dataSource.addTrayUpdateListener(this);
		
		if (listDataSource == null) {
			listDataSource = new WishListDataSource(WishListServiceWrapper.getInstance());
			// The wish-list source stays registered even while the local tray is active, so its
			// events still reach the wrapper's listeners.
			listDataSource.addTrayUpdateListener(this);
		}
	}

	/**
	 * Remove instance and switch back to a local data source.
	 */
	public void clearDataSource() {
		// The next getInstance call builds a new wrapper. This instance still switches to a fresh
		// local source for any holders of it.
		dataSourceWrapper = null;
		switchToLocalTray();
	}

	/**
	 * Adds a DataSource update listener. This is implemented by
	 * classes that are going to subscribe to updates from a DataSource.
	 * @param trayListViewUpdateListener
	 */
    public void addTrayUpdateListener(TrayListViewUpdateListener trayListViewUpdateListener) {
        // Duplicates are ignored so a listener gets each event once.
        if (!mTrayListViewUpdateListeners.contains(trayListViewUpdateListener)) {
        	mTrayListViewUpdateListeners.add(trayListViewUpdateListener);
        }
    }
    
    /**
	 * Removes a DataSource update listener.
	 * @param trayListViewUpdateListener
	 */
    public void removeTrayUpdateListener(TrayListViewUpdateListener trayListViewUpdateListener) {
        if (mTrayListViewUpdateListeners.contains(trayListViewUpdateListener)) {
        	mTrayListViewUpdateListeners.remove(trayListViewUpdateListener);
        }
    }
    
    /**
     * Call this method when a TrayItem is added.
     * NOTE: public because this class is the listener
     * @param item
     * @param totalItems
     */
	@Override
    public void onItemAdded(TrayItem item, int totalItems) {
        for (TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onItemAdded(item, totalItems);
        }
    }

    /**
     * Call this method when a TrayItem is removed.
     * NOTE: public because this class is the listener
     * @param item
     */
	@Override
    public void onItemRemoved(TrayItem item) {
        for (TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onItemRemoved(item);
        }
    }
	
	/**
     * Call this method when a TrayItem is moved to a different list.
     * NOTE: public because this class is the listener
     * @param item
     * @param listTitle
     */
	@Override
	public void onItemMoved(TrayItem item, String listTitle, boolean isDuplicate) {
		for (TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
			trayListViewUpdateListener.onItemMoved(item, listTitle, isDuplicate);
		}
	}

	/**
	 * Call this method when a User switches list. This will swap out the list data source.
	 * NOTE: public because this class is the listener
	 * @param listList
	 */
	@Override
	public void onWishListChanged(ListList listList) {
		// A list change makes the wish-list source active. From then on, item calls go to it until
		// switchToLocalTray runs.
		dataSource = listDataSource;
		
		for (TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onWishListChanged(listList);
        }
	}

	/**
	 * Call this method when a DataSource has changed. This is pushed to listeners.
	 * NOTE: public because this class is the listener
	 */
	@Override
	public void onTrayRefresh() {
		for (TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onTrayRefresh();
        }
	}

	/**
	 * Call this method when new WishList page has been retrieved. This is pushed to listeners.
	 * NOTE: public because this class is the listener
	 */
	@Override
	public void onNewWishListPageLoaded(List<ListItem> items) {
		for (TrayListViewUpdateListener trayListViewUpdateListener : mTrayListViewUpdateListeners) {
            trayListViewUpdateListener.onNewWishListPageLoaded(items);
        }
	}

	/**
	 * Notify the DataSource that a scroll event has occured. LocalDataSource does nothing currently.
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 */
	public void notifyScroll(int firstVisibleItem, int visibleItemCount) {
		// Goes to the active source. With a LocalDataSource this is the base no-op.
		dataSource.notifyScroll(firstVisibleItem, visibleItemCount);
	}

	/**
	 * Add a TrayItem to the DataSource.
	 * @param item
	 */
	public void addItem(TrayItem item) {
		dataSource.addItem(item);
	}

	/**
	 * Remove a TrayItem from the DataSource.
	 * @param item
	 */
	public void removeItem(TrayItem item) {
		dataSource.removeItem(item);
	}
	
	/**
	 * Remove a TrayItem from the DataSource's local variable. This is so remove item doesn't get called
	 * again.
	 * @param item
	 */
	public void removeLocalItem(TrayItem item) {
		dataSource.removeLocalItem(item);
	}

	/**
	 * Get the DataSource's TrayItems
	 * @return
	 */
	public List<TrayItem> getItems() {
		return dataSource.getItems();
	}
	
	/**
	 * Get Fling usable list items from the WishList service.
	 * @return List of ListItems
	 */
	public List<ListItem> getListItems() {
		// Always reads the wish-list source, whichever source is active.
		return listDataSource.getListItems();
	}

	/**
	 * Sets the TrayItems for the current DataSource
	 * @param items
	 */
	public void setItems(List<TrayItem> items) {
		dataSource.setItems(items);
	}

	/**
	 * Get the total number of TrayItem for the current DataSource
	 * @return
	 */
	public int getTotalItemCount() {
		return dataSource.getTotalItemCount();
	}

	/**
	 * Switch to the given list by loading its first page into the WishList DataSource.
	 * @param list
	 */
    public void switchToWishList(ListList list) {
        // Only requests page 1. The active source is not changed here; onWishListChanged is the
        // only place that swaps it in.
        listDataSource.loadWishListPage(list, FIRST_PAGE);
    }
	
    /**
     * Get the default list from Wish List service.
     * @param defaultList
     */
	public void getDefaultWishList(final ListList defaultList) {
		listDataSource.getDefaultList(defaultList);
	}
	
	/**
	 * Switch back to a new local data source.
	 */
	public void switchToLocalTray() {
		// Each switch starts a new, empty tray, so items from an earlier local or wish-list source
		// are not carried over.
		dataSource = new LocalDataSource(new ArrayList<TrayItem>());
		dataSource.addTrayUpdateListener(this);
	}
	
	/**
	 * Move an item from the tray to the given list.
	 * @param item
	 * @param list
	 */
	public void moveItem(TrayItem item, final ListList list) {
		// With the local tray active, the call does nothing.
		if (dataSource instanceof WishListDataSource) {
			((WishListDataSource)dataSource).moveItem(item, list);
		}
	}
	
	/**
	 * Get the current ListList from the DataSource.
	 *
	 * @return ListList if we have a WishList, null otherwise
	 */
	public ListList getCurrentWishList() {
		// Returns null whenever the local tray is active.
		return dataSource instanceof WishListDataSource ? ((WishListDataSource)dataSource).getWishList() : null;
	}
	
	/**
	 * Set a WishListDataSource for this object to use.
	 * @param listDataSource
	 */
	protected void setListDataSource(final WishListDataSource listDataSource) {
		// The new source is not registered with addTrayUpdateListener here. dataSource also keeps
		// whatever it pointed to before.
		this.listDataSource = listDataSource;
	}

}
