/*
 * Defines what every tray data source provides: listener registration, adding and removing tray
 * items, reading or replacing the item list and its size, and an error queue. It also implements
 * both listener interfaces, so a data source can receive the same events it forwards to its own
 * listeners.
 */
package com.amazon.mShop.fling.datasource;

import com.amazon.mShop.fling.tray.TrayListViewOperationErrorEntry;
import com.amazon.mShop.fling.tray.TrayListViewOperationErrorListener;
import com.amazon.mShop.fling.tray.TrayListViewUpdateListener;
import com.amazon.mShop.fling.tray.item.TrayItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Data Source class for Fling
 */
public abstract class DataSource implements TrayListViewOperationErrorListener,
    TrayListViewUpdateListener {

	/**
	 * Left null here, so each subclass must create both listener lists before any listener is
	 * added.
	 */
	protected List<TrayListViewUpdateListener>    mTrayListViewUpdateListeners;
	protected List<TrayListViewOperationErrorListener> mTrayListViewOperationErrorListeners;
	protected List<TrayListViewOperationErrorEntry>    mErrorQueue = new ArrayList<TrayListViewOperationErrorEntry>();

	/**
	 * The default ignores scroll positions, so subclasses override it only if they react to
	 * scrolling.
	 */
	public void notifyScroll(int firstVisibleItem, int visibleItemCount)    {}

    public abstract void addTrayUpdateListener(TrayListViewUpdateListener trayListViewUpdateListener);

    public abstract void addTrayErrorListener(TrayListViewOperationErrorListener trayListViewOperationErrorListener);

	@Override
	public abstract void onTrayRefresh();
	
	public abstract Iterator<TrayListViewOperationErrorEntry> getErrorQueue();
	
	public abstract void clearErrorQueue();
	
	public abstract void addItem(TrayItem item);

    public abstract void removeItem(TrayItem item);

    public abstract void removeLocalItem(TrayItem item);

    public abstract List<TrayItem> getItems();
    
    public abstract void setItems(List<TrayItem> items);
    
    public abstract int getTotalItemCount();

}
