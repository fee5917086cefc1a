/*
 * Interface through which the grid adapter reports loaded or failed result ranges and other data
 * events. The adapter also reads from it the column count, resources, a UI-thread runner and an
 * executor.
 */
package com.amazon.windowshop.grid;

import android.content.res.Resources;

import com.amazon.windowshop.net.json.ItemList;

import java.util.concurrent.Executor;

public interface GridDataSubscriber {
    public void onGridDataChanged(int startResultIndex, int displayStartResultIndex,
	    int endResultIndex, int displayEndResultIndex);

    public void onPageFailed(int startResultIndex, int endResultIndex);

    public void onRefinementsReceived(ItemList refinements);
    
    public void onBrowseDataReceived();

    public void onNoResultsReturned();

    public Resources getResources();

    public int getNumColumns();

    public void runOnUiThread(Runnable r);

    public Executor getExecutor();

}
