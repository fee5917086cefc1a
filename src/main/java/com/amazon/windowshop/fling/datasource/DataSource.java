/*
 * Abstract base for tray item stores. Each subclass keeps the items and also listens for tray
 * updates and operation errors, relaying them to the listeners in its protected lists. Those lists
 * are not created here, so a subclass must create them before any listener is added. mErrorQueue
 * starts out empty.
 */
package com.amazon.windowshop.fling.datasource;

import android.widget.AbsListView;

import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorEntry;
import com.amazon.windowshop.fling.tray.TrayListViewOperationErrorListener;
import com.amazon.windowshop.fling.tray.TrayListViewUpdateListener;
import com.amazon.windowshop.fling.tray.item.TrayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSource implements TrayListViewOperationErrorListener,
		TrayListViewUpdateListener {
	protected List<TrayListViewUpdateListener> mTrayListViewUpdateListeners;
	protected List<TrayListViewOperationErrorListener> mTrayListViewOperationErrorListeners;
	protected List<TrayListViewOperationErrorEntry> mErrorQueue = new ArrayList<TrayListViewOperationErrorEntry>();

	public abstract void addTrayUpdateListener(
			TrayListViewUpdateListener listener);
	public abstract AbsListView.OnScrollListener getListViewOnScrollListener();
	public abstract void addItem(TrayItem item);
	public abstract void removeItem(TrayItem item);
	public abstract void removeLocalItem(TrayItem item);
	public abstract void removeAllItems();
	public abstract List<TrayItem> getItems();
	public abstract void setItems(List<TrayItem> items);
	public abstract int getTotalItemCount();
}
