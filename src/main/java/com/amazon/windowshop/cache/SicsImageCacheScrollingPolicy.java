package com.amazon.windowshop.cache;

import android.widget.AbsListView;

import com.amazon.sau.IObjectPool;
import com.amazon.sics.sau.IndexRange;
import com.amazon.sau.UnboundedObjectPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a {@link android.widget.AbsListView.OnScrollListener} to handle downloading/making-
 * available in the {@link com.amazon.windowshop.cache.SicsImageCache} for a ListView.
 *
 * Basic Idea:
 *     Given available cache size, visible view range, and previous available cache range, implement
 *     a policy that:
 *     1. Keeps the available range centered on the visible range if possible, and stays within bound
 *     2. Makes newly visible positions and positions newly inside the available range available
 *     3. Makes positions leaving the previous available range downloaded
 *
 * Configurations:
 *     1. {@link #mAvailableCacheSize}: The max size of image blobs contained in the cache when
 *        scrolling
 *     2. {@link #mCsrCacheSize}: The max size of image blobs contained in the cache during Cold
 *        Start
 */
public final class SicsImageCacheScrollingPolicy implements AbsListView.OnScrollListener {
    public interface Delegate {
        public boolean startTransaction(String debugFlag);
        public boolean commitTransaction();
        public void makeDownloaded(List<Integer> position);
        public void makeAvailable(List<Integer> position);
        public void makeColdStartAvailable(List<Integer> position);
    }

    private final int mAvailableCacheSize;
    private final int mCsrCacheSize;
    private final IObjectPool<IndexRange> mIndexRangePool;
    private IndexRange mPreviousVisibleRange;
    private IndexRange mPreviousAvailableRange;
    private int mPreviousAvailableEndUnbounded = 0;

    private Delegate mDelegate;
    private List<Integer> mDownloadedList;
    private List<Integer> mAvailableList;

    public SicsImageCacheScrollingPolicy(final int availableCacheSize,
            final int csrCacheSize) {
        mAvailableCacheSize = availableCacheSize;
        mCsrCacheSize = csrCacheSize;
        mPreviousAvailableRange = new IndexRange();
        mPreviousVisibleRange = new IndexRange();
        mAvailableList = new ArrayList<Integer>();
        mDownloadedList = new ArrayList<Integer>();
        mIndexRangePool = new UnboundedObjectPool<IndexRange>(new IObjectPool.IFactory<IndexRange>() {
            @Override
            public IndexRange create() {
                return new IndexRange();
            }
        });
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        // The end is exclusive, so first 10 and count 5 give the positions [10, 15).
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        IndexRange visible = mIndexRangePool.obtain();
        visible.set(firstVisibleItem, lastVisibleItem);

        // visible range is invalid
        if (visible.isEmpty()) {
            // An empty visible range, for example before layout, falls back to the first min(cache
            // size, total) positions starting at 0.
            int visibleCount = Math.min(mAvailableCacheSize, totalItemCount);
            visible.set(0, visibleCount);
        }

        // view range changed
        if (!visible.equals(mPreviousVisibleRange) && visible.getEnd() <= totalItemCount) {
            // calculate target available range
            int targetAvailableStart = Math.max(0, visible.getCenter() - mAvailableCacheSize / 2);
            // The window is centred on the visible range. With size 20 and centre 45, start is 35
            // and the unclamped end is 55. The unclamped end is kept for isPositionAvailable.
            final int targetAvailableEndUnbounded = targetAvailableStart + mAvailableCacheSize;
            // The clamp to the list length only shortens the window; it is not shifted left, so
            // near the end fewer than mAvailableCacheSize positions are targeted.
            int targetAvailableEnd = Math.min(totalItemCount, targetAvailableEndUnbounded);
            int targetAvailableCount = targetAvailableEnd - targetAvailableStart;
            if (targetAvailableCount > mAvailableCacheSize) {
                targetAvailableEnd -= targetAvailableCount - mAvailableCacheSize;
            }
            final IndexRange targetAvailable = mIndexRangePool.obtain();
            targetAvailable.set(targetAvailableStart, targetAvailableEnd);

            // Parts of the target available range outside the visible range
            final IndexRange targetVisibleEvictLeft = mIndexRangePool.obtain();
            final IndexRange targetVisibleEvictRight = mIndexRangePool.obtain();
            targetAvailable.except(visible, targetVisibleEvictLeft, targetVisibleEvictRight);
            final IndexRange targetVisibleAvailableLeft = mIndexRangePool.obtain();
            final IndexRange targetVisibleAvailableRight = mIndexRangePool.obtain();
            targetAvailable.except(visible, targetVisibleAvailableLeft, targetVisibleAvailableRight);

            // Make available operation on visible range edges
            final IndexRange visibleAvailableLeft = mIndexRangePool.obtain();
            final IndexRange visibleAvailableRight = mIndexRangePool.obtain();
            visible.except(mPreviousVisibleRange, visibleAvailableLeft, visibleAvailableRight);

            // Make available operation on target available range past visible range
            // which was not previously available
            final IndexRange targetAvailableLeftLoadLeft = mIndexRangePool.obtain();
            final IndexRange targetAvailableLeftLoadRight = mIndexRangePool.obtain();
            targetVisibleAvailableLeft.except(mPreviousAvailableRange,
                    targetAvailableLeftLoadLeft, targetAvailableLeftLoadRight);
            final IndexRange targetAvailableRightLoadLeft = mIndexRangePool.obtain();
            final IndexRange targetAvailableRightLoadRight = mIndexRangePool.obtain();
            targetVisibleAvailableRight.except(mPreviousAvailableRange,
                    targetAvailableRightLoadLeft, targetAvailableRightLoadRight);

            // Make downloaded operation on previous available range outside target available range
            final IndexRange targetAvailableEvictLeft = mIndexRangePool.obtain();
            final IndexRange targetAvailableEvictRight = mIndexRangePool.obtain();
            mPreviousAvailableRange.except(targetAvailable, targetAvailableEvictLeft,
                    targetAvailableEvictRight);
            mIndexRangePool.release(targetVisibleAvailableLeft);
            mIndexRangePool.release(targetVisibleAvailableRight);

            // Start transaction
            if (mDelegate.startTransaction("updateWindow()")) {
                // Update made downloaded
                mDownloadedList.clear();
                // Evictions are built and sent before the additions within the same transaction.
                addToList(mDownloadedList, targetAvailableEvictLeft);
                addToList(mDownloadedList, targetAvailableEvictRight);
                mIndexRangePool.release(targetAvailableEvictLeft);
                mIndexRangePool.release(targetAvailableEvictRight);
                mDelegate.makeDownloaded(mDownloadedList);

                // Update made available
                mAvailableList.clear();
                addToList(mAvailableList, visibleAvailableLeft);
                addToList(mAvailableList, visibleAvailableRight);
                mIndexRangePool.release(visibleAvailableLeft);
                mIndexRangePool.release(visibleAvailableRight);
                addToList(mAvailableList, targetAvailableLeftLoadLeft);
                addToList(mAvailableList, targetAvailableLeftLoadRight);
                addToList(mAvailableList, targetAvailableRightLoadLeft);
                addToList(mAvailableList, targetAvailableRightLoadRight);
                mDelegate.makeAvailable(mAvailableList);

                // Commit transaction
                if (mDelegate.commitTransaction()) {
                    // Stored ranges advance only on a successful commit, so a failed commit makes
                    // the next scroll recompute the same delta.
                    mPreviousVisibleRange.set(visible);
                    mPreviousAvailableRange.set(targetAvailable);
                    mPreviousAvailableEndUnbounded = targetAvailableEndUnbounded;
                }
            }

            mIndexRangePool.release(targetAvailableLeftLoadLeft);
            mIndexRangePool.release(targetAvailableLeftLoadRight);
            mIndexRangePool.release(targetAvailableRightLoadLeft);
            mIndexRangePool.release(targetAvailableRightLoadRight);
            mIndexRangePool.release(visible);
            mIndexRangePool.release(targetAvailable);
        }
    }

    /**
     * Adds every position in the half-open range [start, end); an empty range adds nothing.
     */
    private static void addToList(final List<Integer> list, final IndexRange indexRange) {
        for (int i = indexRange.getStart(); i < indexRange.getEnd(); i++) {
            list.add(i);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // no op
    }

    /**
     * Updates {@link com.amazon.windowshop.cache.SicsImageCache} for Cold Start Ready.
     *
     * @param firstVisibleItemLocation The location of the first visible item in the view.
     * @param lastVisibleItemLocation The location of the last visible item in the view.
     * @param totalItemCount The total item count.
     */
    public void updateColdStartReady(
            final int firstVisibleItemLocation, final int lastVisibleItemLocation,
            final int totalItemCount) {
        // An inverted range is ignored, while equal bounds count as empty and fall back to the
        // start of the list.
        if (firstVisibleItemLocation > lastVisibleItemLocation) {
            return;
        }
        IndexRange visible = new IndexRange(firstVisibleItemLocation, lastVisibleItemLocation);
        if (visible.isEmpty()) {
            visible.set(0, Math.min(mCsrCacheSize, totalItemCount));
        }

        int targetCsrStart = Math.max(0, visible.getCenter() - mCsrCacheSize / 2);
        int targetCsrEnd = Math.min(totalItemCount, targetCsrStart + mCsrCacheSize);
        // When the window reaches the list end, its start is pulled back so it keeps the full
        // size. With size 10, total 25 and centre 23, [18, 25) becomes [15, 25).
        if (targetCsrEnd == totalItemCount) {
             targetCsrStart = Math.max(0, targetCsrEnd - mCsrCacheSize);
        }
        final IndexRange targetCsrRange = mIndexRangePool.obtain();
        targetCsrRange.set(targetCsrStart, targetCsrEnd);
        if (mDelegate.startTransaction("updateCSR()")) {
            mDelegate.makeColdStartAvailable(targetCsrRange.toList());
            mDelegate.commitTransaction();
        }
    }

    /**
     * Whether a given position is available.
     * @param position The position.
     * @return {@code true} if available through the previous call to
     *                      {@link #onScroll(android.widget.AbsListView, int, int, int)},
     *                      {@code false} otherwise.
     */
    public boolean isPositionAvailable(final int position) {
        // The upper bound is the unclamped end of the last computed window, so positions past the
        // list end up to start plus the cache size also count. Before any scroll both bounds are 0
        // and nothing is available.
        return position >= mPreviousAvailableRange.getStart()
                && position < mPreviousAvailableEndUnbounded;
    }

    public void setDelegate(final Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * After this, the next onScroll treats every visible and window position as new.
     */
    public void reset() {
        mPreviousAvailableRange = new IndexRange();
        mPreviousVisibleRange = new IndexRange();
        mPreviousAvailableEndUnbounded = 0;
        mAvailableList.clear();
    }
}
