/*
 * Abstract base activity for a grid screen: onCreate sets the grid layout, adds the subclass's
 * secondary header and grid view, initializes the grid once, and then launches any detail-page
 * intent. Subclasses install a ColumnAdapterBase through setAdapter, which makes it both the list
 * view's adapter and its scroll listener. Data callbacks refresh the adapter only when the changed
 * range overlaps the visible rows, and they complete or cancel the load metric for the first page.
 * Background work runs on a lazily built thread pool that is shut down on pause; the adapter is
 * stopped on stop and cancelled on destroy.
 */
package com.amazon.windowshop.grid;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.details.DetailsActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * an activity that contain a WindowShop view
 */
public abstract class WindowShopGridActivityBase extends WindowshopBaseActivity implements GridDataSubscriber
{
	/**
	 * Upper bound on worker threads in each pool that getExecutor creates.
	 */
	private static final int THREAD_POOL_SIZE = 12;

	/**
	 * index of the first grid item, whose page load completes the load metric
	 */
	public static final int GRID_ITEM_TO_DISPLAY_ONLOAD = 0;

	private ColumnAdapterBase mAdapter;
	private boolean mIsGridInitialized = false;
	private LinearLayout mGridFrame = null;

	private ThreadPoolExecutor mExecutor;
	protected PopupWindow mMenu;

	/**
	 * Called when an activity is launched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate and setContentView, so an override starts loading before any
		// view exists and must not look views up.
		startFetchingData();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.grid_layout);
		mGridFrame = (LinearLayout) findViewById(R.id.frame_grid);

		setSecondaryHeader();
		setFrameGrid();
		initializeView();

		Intent intent = DetailsActivity.processDetailPageIntent(this, getIntent());
		if (intent != null) {
			startActivity(intent);
		}
	}

	protected void startFetchingData()
	{
	}

	private void setSecondaryHeader()
	{
		LinearLayout secondaryHeader = (LinearLayout) findViewById(R.id.secondary_header);
		if (secondaryHeader != null) {
			secondaryHeader.addView(createSecondaryHeader());
		}
	}

	private void setFrameGrid()
	{
		if (mGridFrame != null) {
			mGridFrame.addView(createGridView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f));
		}
	}

	/**
	 * Creates the view that is added to the grid frame
	 * 
	 * @return the grid view
	 */
	protected abstract View createGridView();

	protected abstract View createSecondaryHeader();

	private void initializeView()
	{
		if (mGridFrame != null) {
			mGridFrame.setVisibility(View.VISIBLE);
			// The flag keeps initializeGrid to a single run, since onConfigurationChanged calls
			// initializeView again.
			if (!mIsGridInitialized) {
				mIsGridInitialized = true;
				initializeGrid();
			}
		}

		LinearLayout secondaryHeader = (LinearLayout) findViewById(R.id.secondary_header);
		if (secondaryHeader != null) {
			secondaryHeader.setVisibility(View.VISIBLE);
		}

	}

	protected abstract void initializeGrid();

	/**
	 * Called when the activity is being destroyed
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (mAdapter != null) {
			mAdapter.cancel();
			mAdapter = null;
		}

		if (mMenu != null) {
			mMenu.dismiss();
			mMenu = null;
		}
	}

	public ThreadPoolExecutor getExecutor()
	{
		if (mExecutor == null) {
			// The cast holds because the standard newFixedThreadPool returns a ThreadPoolExecutor.
			mExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		}
		return mExecutor;
	}

	@Override
	protected void onPause()
	{
		if (mExecutor != null) {
			// shutdown lets running fetches finish and ends the idle threads, accepting no new
			// fetches; getExecutor builds a new pool for the next one.
			mExecutor.shutdown();
			mExecutor = null;
		}
		if (mMenu != null) {
			mMenu.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		if (mAdapter != null) {
			// The adapter is only stopped here and kept; onDestroy is where it is cancelled and
			// released.
			mAdapter.stop();
		}
		super.onStop();
	}

	public int getNumColumns()
	{
		return getResources().getInteger(R.integer.grid_view_column_count);
	}

	protected final ListView getListView()
	{
		return (ListView) findViewById(R.id.browse_listview);
	}

	protected final ColumnAdapterBase getAdapter()
	{
		return mAdapter;
	}

	protected final void setAdapter(ColumnAdapterBase adapter)
	{
		// The replaced adapter is cancelled, as in onDestroy, before the list view is pointed at
		// the new one.
		if (mAdapter != null) {
			mAdapter.cancel();
		}
		mAdapter = adapter;
		initializeListView();
	}

	private void initializeListView()
	{
		ListView listView = getListView();
		if (listView != null && mAdapter != null) {
			listView.setFadingEdgeLength(7);
			listView.setAdapter(mAdapter);
			// The adapter also serves as the scroll listener, so ColumnAdapterBase must implement
			// the list's scroll listener interface.
			listView.setOnScrollListener(mAdapter);
		}
	}

	public void onGridDataChanged(int changedFirstPos, int firstVisiblePos, int changedLastPos, int lastVisiblePos)
	{
		// Refreshes when the changed range overlaps the visible range. With visible rows 10 to 20:
		// a change of 5 to 12 passes the second test, 15 to 30 passes the first, 0 to 40 passes
		// the third because it spans the whole view, and 25 to 30 fails all three, so no refresh
		// happens.
		if ((((firstVisiblePos <= changedFirstPos) && (changedFirstPos <= lastVisiblePos))
				|| ((firstVisiblePos <= changedLastPos) && (changedLastPos <= lastVisiblePos)) || ((changedFirstPos < firstVisiblePos) && (lastVisiblePos < changedLastPos)))
				&& (mAdapter != null)) {
			mAdapter.notifyDataSetChanged();

			// Complete the grid view load time metric when the first page of data is received.
			if (changedFirstPos == GRID_ITEM_TO_DISPLAY_ONLOAD) {
				completeMetric(getListView(), mAdapter.wasFirstPageCached());
			}
		}
	}

	public void onBrowseDataReceived()
	{
		// Optionally override
	}

	public void onPageFailed(int startIndex, int count)
	{
		// A failed page that starts at the first item cancels the metric, which then cannot be
		// completed by onGridDataChanged.
		if (startIndex == GRID_ITEM_TO_DISPLAY_ONLOAD) {
			cancelMetric();
		}
	}

	protected final void showNoResultsFound()
	{
		findViewById(R.id.product_gridview).setVisibility(View.GONE);
		TextView noResult = (TextView) findViewById(R.id.search_results_no_results_found);
		noResult.setVisibility(View.VISIBLE);
		noResult.setText(getResources().getString(R.string.search_result_no_results_found));
	}

	@Override
	protected ClickStreamTag getClickStreamTag()
	{
		// Before any adapter is set, the default origin tag is used.
		return getAdapter() == null ? ClickStreamTag.ORIGIN_DEFAULT : getAdapter().getClickStreamTag();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if ((mMenu != null) && (mMenu.isShowing())) {
			mMenu.dismiss();
		}

		// The mask keeps only the screen-size bits of screenLayout. The adapter view is reset only
		// on extra-large screens, and only after the grid has been initialized.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if ((screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) && mIsGridInitialized && (mAdapter != null)) {
			mAdapter.resetView();
		}

		super.onConfigurationChanged(newConfig);
		// Makes the grid frame and header visible again; initializeGrid is not repeated.
		initializeView();
	}
}
