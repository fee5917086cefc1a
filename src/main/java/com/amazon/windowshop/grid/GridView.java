package com.amazon.windowshop.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.cache.CacheListener;
import com.amazon.windowshop.grid.model.item.Item;

public class GridView extends android.widget.GridView implements CacheListener {
	/**
	 * Listener interface for ItemView related events.
	 */
	public static interface GridViewListener {
		void onGridDataChanged(Boolean wasCached);
	}

	/**
	 * Listener interface fired when image data is available for display in this view
	 */
	public static interface GridViewImageListener {
		/**
		 * Fired when image data is available for display in a ItemView instance.
		 *
		 * @param position the absolute position of the item (in the context of this view's datasource).
		 * @param item the {@link Item} which the image is associated with.
		 * @param imageData the {@link Drawable} which can be used to display the image.
		 */
		void onImageAvailable(int position, Item item, Drawable imageData);
	}

	/**
	 * Callback for when item image bitmaps are available.
	 */
	@Override
	public final void onImageAvailable(Object data, Drawable imageData) {
		Item item = (Item) data;
		int position = mItemViewProxy.updateProductImage(item, imageData);
		// A position of -1 is not passed on to the image listener.
		if (position != -1 && mImageListener != null) {
			mImageListener.onImageAvailable(position, item, imageData);
		}
	}

	/**
	 * Callback for when item image bitmaps become unavailable.
	 */
	@Override
	public final void onImageUnavailable(Object data) {
		Item item = (Item) data;
		mItemViewProxy.updateProductImage(item, null);
	}

	// Member variables
	private GridViewManager mViewManager;

	private GridViewListener mListener;
	private GridViewImageListener mImageListener;

	private GridAdapter mAdapter;
	private ItemViewProxy mItemViewProxy;
	private AbsListViewImageCache<Item> mImageCache;

	private boolean mSelectedItemPositionEnabled = false;
	private int mSelectedItemPosition = AdapterView.INVALID_POSITION;

	/**
	 * @see android.widget.GridView#GridView(android.content.Context, android.util.AttributeSet)
	 */
	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewManager = null;
		mListener = null;
		mImageListener = null;
	}

	/**
	 * Sets the listener for the {@link GridViewListener}.
	 *
	 * @param listener the listener
	 */
	public void setGridViewListener(GridViewListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the listener for the {@link GridViewImageListener}
	 *
	 * @param listener the listener
	 */
	public void setGridViewImageListener(GridViewImageListener listener) {
		mImageListener = listener;
	}

	/**
	 * Sets the image cache object for use with the ItemView class.
	 */
	public void setImageCache(AbsListViewImageCache<Item> cache) {
		mImageCache = cache;
		// Registering here means this view receives image callbacks for every item the cache
		// serves.
		mImageCache.addCacheListener(this);
		// Called from both setImageCache and setAdapter, so the scroll listener is wired whichever
		// is set last.
		wireUpScrollingPolicy();
	}

	/**
	 * Sets the proxy object for use with an ItemView class.
	 */
	public void setItemViewProxy(ItemViewProxy itemViewProxy) {
		mItemViewProxy = itemViewProxy;
	}

	/**
	 * Sets the {@link GridViewManager}
	 *
	 * @param viewManager the manager
	 */
	public void setGridViewManager(GridViewManager viewManager) {
		mViewManager = viewManager;
	}

	/**
	 * Gets the current GridMode from the GridViewManager. If the mViewManager is not set for this GridView, then
	 * the mode will be LIST.
	 * @see GridMode
	 */
	public GridMode getGridMode() {
		return mViewManager == null ? GridMode.LIST : mViewManager.getGridMode();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public GridAdapter getAdapter() {
		return (GridAdapter) super.getAdapter();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Check that adapter is only being set to one of our internals.
		if (!(adapter instanceof GridAdapter)) { throw new IllegalArgumentException("Adapter must be of type GridAdapter"); }

		// Cancel any adapter that we were already using.
		cancel();

		mAdapter = (GridAdapter) adapter;
		super.setAdapter(adapter);

		// Let's listen to scrolls since it'll then enable our image
		// downloader to try and pull down thumbnails when we scroll.
		wireUpScrollingPolicy();
	}

	/**
	 * Cancels all requests for a Grid. Please call this when wanting to dispose and release control
	 * back to the caller.
	 */
	public final void cancel() {
		if (mAdapter != null) {
			mAdapter.cancel();
		}
	}

	public final void stop() {
		if (mAdapter != null) {
			mAdapter.stop();
		}
	}

	/**
	 * Returns the {@link ClickStreamTag} to be used for this Grid.
	 */
	public ClickStreamTag getClickStreamTag() {
		return mAdapter == null ? ClickStreamTag.ORIGIN_DEFAULT : mAdapter.getClickStreamTag();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNumColumns(int numColumns) {
		// Keeps the same first item in view across a column change. For example, if item 7 was
		// first visible, the grid reselects position 7 after relayout.
		int position = super.getFirstVisiblePosition();
		super.setNumColumns(numColumns);
		super.setSelection(position);
	}

	/**
	 * Gets whether or not selection is enabled.
	 *
	 * @return true if enabled, false otherwise
	 */
	public boolean getSelectionEnabled() {
		return mSelectedItemPositionEnabled;
	}

	/**
	 * Sets whether or not selection is enabled.
	 *
	 * @param enable whether to enable selection
	 */
	public void setSelectionEnabled(boolean enable) {
		mSelectedItemPositionEnabled = enable;
	}

	/**
	 * Gets the ItemView highlight. See the grid view mode for the possible states.
	 * @see GridMode
	 */
	@Override
	public int getSelectedItemPosition() {
	    // The stored position is kept while selection is disabled, so re-enabling restores it.
	    return mSelectedItemPositionEnabled ? mSelectedItemPosition : AdapterView.INVALID_POSITION;
	}

	/**
	 * Sets the ItemView highlight.
	 * @see {@link GridViewManager}
	 */
	public void setSelectedItemPosition(int position) {
	    final int oldPosition = mSelectedItemPosition;
		// Stored even when no proxy is set yet, so a later call sees the right old position.
		mSelectedItemPosition = position;

		if (mItemViewProxy == null) {
			return;
		}

		if (mSelectedItemPositionEnabled) {
            int firstVisible = super.getFirstVisiblePosition();
            int lastVisible = super.getLastVisiblePosition();
            // Child views are only walked when the new or the old position is on screen.
            if ((firstVisible <= position && lastVisible >= position) ||
                (firstVisible <= oldPosition && lastVisible >= oldPosition)) {
                for (int i = 0; i < super.getChildCount(); i++) {
                    final View view = super.getChildAt(i);
                    if (view instanceof ItemView) {
                        final ItemView itemView = (ItemView) view;

                        if (itemView.getPosition() == position) {
                            mItemViewProxy.setItemViewSelected(itemView);

                            // Fire a focus event on the View that is selected so
                            // accessibility is set up correctly and the talkback voice is
                            // focused.
                            itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
                        } else if (itemView.getPosition() == oldPosition) {
                            // The previously selected view is passed to the proxy too, so its
                            // highlight can be updated.
                            mItemViewProxy.setItemViewSelected(itemView);
                        }
                    }
                }
            }
		} else {
			// With selection disabled, only the accessibility event is sent and no highlight is
			// set.
			final View itemView = getItemView(getItem(position));
			if (itemView != null) {
				// Fire a focus event on the View that is selected so
                // accessibility is set up correctly and the talkback voice is
                // focused.
                itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
			}
		}
	}

	/**
	 * Returns the {@link Item} for the given position.
	 */
	public final Item getItem(int position) {
		return mAdapter == null ? null : mAdapter.getItem(position);
	}

	/**
	 * Returns the ItemView associated with the given Item.
	 */
	public final ItemView getItemView(Item item) {
		ItemView result = null;
		int first = super.getFirstVisiblePosition();
		int last = super.getLastVisiblePosition();

		for (int i = first; i <= last; i++) {
			if (item == super.getItemAtPosition(i)) {
				// Children are indexed from the first visible position. For example, with first =
				// 12, item 15 is child 3.
				View view = super.getChildAt(i - first);
				if (view instanceof ItemView) {
					result = (ItemView) view;
				}
				break;
			}
		}

		return result;
	}

	/**
	 * Tells that data has been added in the given range and pushes any
	 * cached images for the added items to their views.
	 */
	public final void onDataAdded(int rangeStart, int visibleStart, int rangeEnd, int visibleEnd) {
		// Data starting at the first row means the grid content has changed.
		if (rangeStart == 0 && mListener != null) {
			mListener.onGridDataChanged(mAdapter.wasFirstPageCached());
		}

		for (int i = rangeStart; i <= rangeEnd; i++) {
			Item item = getItem(i);
			if (item != null && item.getItemImageUrl() != null) {
				// Only images already held by the cache are pushed here. Items without an image
				// URL are skipped.
				Drawable imageData = mImageCache.request(i);
				if (imageData != null) {
					if (mImageListener != null) {
						mImageListener.onImageAvailable(i, item, imageData);
					}
					mItemViewProxy.updateProductImage(item, imageData);
				}
			}
		}
	}

	/**
	 * Sets up the scroll listener once both the image cache and the adapter are available.
	 */
	private void wireUpScrollingPolicy() {
		// The listener is cleared until both the cache and the adapter exist, because each
		// callback uses both.
		if (mImageCache == null || mAdapter == null) {
			super.setOnScrollListener(null);
			return;
		}

        // Send onScroll events to image cache and grid data cache
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public final void onScrollStateChanged(AbsListView view, int scrollState) {
				mAdapter.onScrollStateChanged(view, scrollState);
			}

			@Override
			public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The image cache sees each scroll before the adapter.
				mImageCache.getListViewOnScrollListener().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				mAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
}
