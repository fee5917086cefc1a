package com.amazon.windowshop.storepicker.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

/**
 * <p>
 * An adapter view whose items come from the {@link android.widget.SpinnerAdapter}
 * associated with this view.
 * </p>
 */
@SuppressWarnings("PMD")
public class Spinner extends AdapterView<SpinnerAdapter> {
	SpinnerAdapter mAdapter;
	int mHeightMeasureSpec;
	int mWidthMeasureSpec;
	boolean mDataChanged;
	int mSelectedPosition;
	int mSyncPosition;
	boolean mNeedSync;
	private DataSetObserver mDataSetObserver;
	/**
	 * The position within the adapter's data set of the item to select
	 * during the next layout.
	 */
	int mNextSelectedPosition;
	/**
	 * The item count from the last time the adapter's data had changed.
	 * Used for bookkeeping during layout.
	 */
	int mItemCount;
	/**
	 * The item count before the adapter's data last changed.
	 * Used for bookkeeping during layout.
	 */
	int mOldItemCount;
	/**
	 * Position within the adapter's data set for the first item to display
	 * in the layout pass.
	 */
	int mFirstPosition;
	/**
	 * Cache of views kept for reuse.
	 */
	final RecycleBin recycleBin = new RecycleBin();
	/**
	 * {@link Rect} used to hold the current touch selector location.
	 */
	private Rect mTouchFrame;
	/**
	 * The synchronization mode: 0 to sync on the selected position,
	 * 1 to sync on the first position.
	 */
	int mSyncMode;

	/**
	 * Simple constructor to create a new spinner.
	 *
	 * @param context The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public Spinner(final Context context) {
		this(context, null);
	}

	/**
	 * Constructs a new spinner given the context to run in, and a set of
	 * attributes specified in XML.
	 *
	 * @param context The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public Spinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	/**
	 * @see android.widget.AdapterView#getAdapter()
	 */
	@Override
	public SpinnerAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * @see android.widget.AdapterView#getSelectedView()
	 */
	@Override
	public View getSelectedView() {
		// Child index is the adapter position minus mFirstPosition. A position outside the
		// children yields no view.
		if (mItemCount > 0 && mSelectedPosition >= 0) {
			return getChildAt(mSelectedPosition - mFirstPosition);
		} else {
			return null;
		}
	}

	@Override
	public void setAdapter(final SpinnerAdapter adapter) {
		// Detaches from the old adapter first so it no longer triggers layouts here.
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		mAdapter = adapter;

		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			// A new adapter always starts on its first item, or INVALID_POSITION when it is empty.
			final int position = 0;

			mOldItemCount = mItemCount;
			mItemCount = mAdapter.getCount();

			mSelectedPosition = mItemCount > 0 ? position : INVALID_POSITION;
			mNextSelectedPosition = mSelectedPosition;
		}
		// Counts were just read from the new adapter, so no pending data change remains.
		mDataChanged = false;
		requestLayout();
	}

	@Override
	public void setSelection(final int position) {
		// Only records the request. mSelectedPosition changes on the next layout, and until then
		// getSelectedPosition returns this pending value.
		mNextSelectedPosition = position;
		requestLayout();
	}

	/**
	 * Returns the position to be selected during the next layout.
	 */
	public int getSelectedPosition() {
		return mNextSelectedPosition;
	}

	public int pointToPosition(final int x, final int y) {
		int returnValue = INVALID_POSITION;
		// The Rect is created on first use and reused on every later hit test.
		Rect frame = mTouchFrame;
		if (frame == null) {
			mTouchFrame = new Rect();
			frame = mTouchFrame;
		}

		final int count = getChildCount();
		if (count != 0) {
			// Searching outward from the selected child means that, where children overlap, the
			// one nearest the selection wins, checking leftward first. With no valid selection,
			// the index is negative and only the second loop runs.
			final int selectedChildPosition = mSelectedPosition - mFirstPosition;

			// Search from the selected child towards the first child, then towards the last
			for (int i = selectedChildPosition; i >= 0; i--) {
				final View child = getChildAt(i);
				// Invisible and gone children are never hit.
				if (child.getVisibility() == View.VISIBLE) {
					child.getHitRect(frame);
					if (frame.contains(x, y)) {
						return mFirstPosition + i;
					}
				}
			}

			for (int i = selectedChildPosition + 1; i < count; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					child.getHitRect(frame);
					if (frame.contains(x, y)) {
						return mFirstPosition + i;
					}
				}
			}
		}

		return returnValue;
	}

	/**
	 * Responsible for keeping a view cache when scrolling a view hierarchy.
	 */
	class RecycleBin {
		/**
		 * Keyed by adapter position and holding one view per position. A put on an occupied
		 * position replaces that view.
		 */
		private final SparseArray<View> mScrapHeap = new SparseArray<View>();

		public void put(final int position, final View v) {
			mScrapHeap.put(position, v);
		}

		/**
		 * Removes the view as it is returned, so each cached view is handed out once.
		 */
		View get(final int position) {
			final View result = mScrapHeap.get(position);
			if (result != null) {
				mScrapHeap.delete(position);
			}
			return result;
		}

		void clear() {
			final SparseArray<View> scrapHeap = mScrapHeap;
			final int count = scrapHeap.size();
			for (int i = 0; i < count; i++) {
				final View view = scrapHeap.valueAt(i);
				if (view != null) {
					// Scrap views are detached rather than children, so they must be removed as
					// detached views.
					Spinner.this.removeDetachedView(view, true);
				}
			}
			scrapHeap.clear();
		}
	}

	class AdapterDataSetObserver extends DataSetObserver {

		private Parcelable mInstanceState = null;

		@Override
		public void onChanged() {
			Spinner.this.mDataChanged = true;
			// The old count must be saved before the new one is read, since restore and sync below
			// compare them.
			Spinner.this.mOldItemCount = Spinner.this.mItemCount;
			Spinner.this.mItemCount = Spinner.this.getAdapter().getCount();

			// Detect the case where a cursor that was previously invalidated
			// has been repopulated with new data.
			if (Spinner.this.getAdapter().hasStableIds() && this.mInstanceState != null
					&& Spinner.this.mOldItemCount == 0 && Spinner.this.mItemCount > 0) {
				Spinner.this.onRestoreInstanceState(this.mInstanceState);
				this.mInstanceState = null;
			} else {
				Spinner.this.rememberSyncState();
			}
			Spinner.this.requestLayout();
		}

		@Override
		public void onInvalidated() {
			Spinner.this.mDataChanged = true;

			// State is saved only when ids are stable, because positions cannot be matched back
			// otherwise.
			if (Spinner.this.getAdapter().hasStableIds()) {
				// Remember the current state so it can be restored
				// once the data is repopulated
				this.mInstanceState = Spinner.this.onSaveInstanceState();
			}

			// Data is invalid so we should reset our state
			Spinner.this.mOldItemCount = Spinner.this.mItemCount;
			// The spinner reports no items and no selection until the next onChanged.
			Spinner.this.mItemCount = 0;
			Spinner.this.mSelectedPosition = AdapterView.INVALID_POSITION;
			Spinner.this.mNextSelectedPosition = AdapterView.INVALID_POSITION;

			Spinner.this.requestLayout();
		}

		/**
		 * Drops any pending restore, so the next onChanged syncs instead.
		 */
		public void clearSavedState() {
			this.mInstanceState = null;
		}
	}

	void rememberSyncState() {
		// With no children there is nothing to sync, and mNeedSync is left as it was.
		if (getChildCount() > 0) {
			mNeedSync = true;
			if (mSelectedPosition >= 0) {
				// Sync the selection state
				mSyncPosition = mNextSelectedPosition;
				mSyncMode = 0;
			} else {
				// Sync the based on the offset of the first view
				mSyncPosition = mFirstPosition;
				mSyncMode = 1;
			}
		}
	}
}
