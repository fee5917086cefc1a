/*
 * A scroll listener that keeps a window of list positions, availableCacheSize wide and centred on
 * the visible rows, and tells its Delegate which positions to load and which to demote as the
 * window moves. On each onScroll it computes the new visible and available ranges, subtracts the
 * previous ones with IndexRange.except, and passes the differences to the delegate inside one
 * transaction. The previous ranges are updated only when the commit succeeds, so a failed update
 * is retried on the next scroll event. IndexRange objects come from a pool and are returned to it,
 * so each scroll event allocates no new ranges after warm-up. setDelegate must be called before
 * the first onScroll.
 */
package com.amazon.windowshop.fling.cache;

import android.widget.AbsListView;

import com.amazon.sau.IObjectPool;
import com.amazon.sics.sau.IndexRange;
import com.amazon.sau.UnboundedObjectPool;

import java.util.ArrayList;
import java.util.List;

public class SicsImageCacheScrollingPolicy implements AbsListView.OnScrollListener {
    private final int mAvailableCacheSize;
    private final int mCsrCacheSize;

    private IndexRange mPreviousVisibleRange;
    private IndexRange mPreviousAvailableRange;
    /**
     * The window end before clamping to the item count; isPositionAvailable uses this unclamped
     * end.
     */
    private int mPreviousAvailableEndUnbounded = 0;
    private Delegate mDelegate;

    private final IObjectPool<IndexRange> mIndexRangePool;
    private List<Integer> mAvailableList;
    private List<Integer> mDownloadedList;

    public SicsImageCacheScrollingPolicy(int availableCacheSize, int csrCacheSize) {
        mAvailableCacheSize = availableCacheSize;
        mCsrCacheSize = csrCacheSize;

        mPreviousAvailableRange = new IndexRange();
        mPreviousVisibleRange = new IndexRange();
        mAvailableList = new ArrayList<Integer>();
        mDownloadedList = new ArrayList<Integer>();
        // An unbounded pool; destroy does nothing, so released ranges are simply kept for reuse.
        mIndexRangePool = new UnboundedObjectPool<IndexRange>(new IObjectPool.IFactory<IndexRange>() {
            @Override
            public IndexRange create() {
                return new IndexRange();
            }

            public void destroy(IndexRange indexRange) { }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int visibleRangeStart = firstVisibleItem;
        // The end is exclusive, like every IndexRange end used here.
        int visibleRangeEnd = firstVisibleItem + visibleItemCount;

        IndexRange targetVisible = mIndexRangePool.obtain();
        targetVisible.set(visibleRangeStart, visibleRangeEnd);

        // An empty visible range, for example with visibleItemCount 0 before layout, is treated as
        // the first min(availableCacheSize, totalItemCount) positions.
        if (targetVisible.isEmpty()) {
            int end = Math.min(mAvailableCacheSize, totalItemCount);
            targetVisible.set(0, end);
        }

        // Nothing is done when the visible range is unchanged or runs past the item count.
        if (!targetVisible.equals(mPreviousVisibleRange) && targetVisible.getEnd() <= totalItemCount) {
            // These items need to be available.
            int availableRangeStart = Math.max(0, targetVisible.getCenter() - mAvailableCacheSize / 2);
            // If getCenter gives 13 and availableCacheSize is 20, the start is 3 and the unbounded
            // end is 23; with 18 items the clamped end becomes 18.
            int availableEndUnbounded = availableRangeStart + mAvailableCacheSize;
            int availableRangeEnd = Math.min(totalItemCount, availableEndUnbounded);

            // If we're up against the end of the list, we might have less than the maximum cache size
            if (availableRangeEnd - availableRangeStart > mAvailableCacheSize) {
                availableRangeEnd = availableRangeStart + mAvailableCacheSize;
            }

            IndexRange targetAvailable = mIndexRangePool.obtain();
            targetAvailable.set(availableRangeStart, availableRangeEnd);

            IndexRange targetAvailableLeft = mIndexRangePool.obtain();
            IndexRange targetAvailableRight = mIndexRangePool.obtain();
            // Splits the available window into the parts on either side of the visible rows.
            targetAvailable.except(targetVisible, targetAvailableLeft, targetAvailableRight);

            IndexRange downloadLeft = mIndexRangePool.obtain();
            IndexRange downloadRight = mIndexRangePool.obtain();
            targetAvailable.except(targetVisible, downloadLeft, downloadRight);

            // Load the visible items that weren't previously visible.
            IndexRange availableLoadLeft = mIndexRangePool.obtain();
            IndexRange availableLoadRight = mIndexRangePool.obtain();
            targetVisible.except(mPreviousVisibleRange, availableLoadLeft, availableLoadRight);

            // Load the ranges of items that weren't previously covered for left
            IndexRange availableLoadLeftLeft = mIndexRangePool.obtain();
            IndexRange availableLoadLeftRight = mIndexRangePool.obtain();
            targetAvailableLeft.except(mPreviousAvailableRange, availableLoadLeftLeft,
                    availableLoadLeftRight);

            // Load the ranges of items that weren't previously covered for right
            IndexRange availableLoadRightLeft = mIndexRangePool.obtain();
            IndexRange availableLoadRightRight = mIndexRangePool.obtain();
            targetAvailableRight.except(mPreviousAvailableRange, availableLoadRightLeft,
                    availableLoadRightRight);

            // Evict and unload the ranges of cells that are no longer available.
            IndexRange availableEvictLeft = mIndexRangePool.obtain();
            IndexRange availableEvictRight = mIndexRangePool.obtain();
            mPreviousAvailableRange.except(targetAvailable, availableEvictLeft, availableEvictRight);
            mIndexRangePool.release(targetAvailableLeft);
            mIndexRangePool.release(targetAvailableRight);

            // If no transaction can start, nothing is sent to the delegate and the stored ranges
            // stay as they were.
            if (mDelegate.startTransaction("updateWindow()")) {
                mDownloadedList.clear();
                addToList(mDownloadedList, availableEvictLeft);
                addToList(mDownloadedList, availableEvictRight);
                mIndexRangePool.release(availableEvictLeft);
                mIndexRangePool.release(availableEvictRight);
                // Demotions are issued before loads within the same transaction.
                mDelegate.makeDownloaded(mDownloadedList);

                mAvailableList.clear();
                addToList(mAvailableList, availableLoadLeft);
                addToList(mAvailableList, availableLoadRight);
                mIndexRangePool.release(availableLoadLeft);
                mIndexRangePool.release(availableLoadRight);

                // Newly covered side ranges come after the newly visible rows, so visible rows are
                // requested first.
                addToList(mAvailableList, availableLoadLeftLeft);
                addToList(mAvailableList, availableLoadLeftRight);
                addToList(mAvailableList, availableLoadRightLeft);
                addToList(mAvailableList, availableLoadRightRight);

                // Start Sics queries.
                mDelegate.makeAvailable(mAvailableList);

                // Commit the transaction and exit the critical section.
                if (mDelegate.commitTransaction()) {
                    // All is successful, update our state.
                    mPreviousVisibleRange.set(targetVisible);
                    mPreviousAvailableRange.set(targetAvailable);
                    mPreviousAvailableEndUnbounded = availableEndUnbounded;
                }
            }

            // These are returned to the pool whether or not the transaction succeeded.
            mIndexRangePool.release(availableLoadLeftLeft);
            mIndexRangePool.release(availableLoadLeftRight);
            mIndexRangePool.release(availableLoadRightLeft);
            mIndexRangePool.release(availableLoadRightRight);
            mIndexRangePool.release(targetVisible);
            mIndexRangePool.release(targetAvailable);
        }
    }

    /**
     * Appends every position from start up to, but not including, end.
     */
    private void addToList(List<Integer> items, IndexRange indexRange) {
        for (int i = indexRange.getStart(); i < indexRange.getEnd(); ++i) {
            items.add(i);
        }
    }

    /**
     * The start is inclusive and the unclamped end exclusive; in the 3..23 example with 18 items,
     * position 20 still reports as available.
     */
    public boolean isPositionAvailable(int position) {
        return position >= mPreviousAvailableRange.getStart() &&
                position < mPreviousAvailableEndUnbounded;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Fresh empty ranges make the next onScroll treat every position as new and reload the whole
     * window.
     */
    public void reset() {
        mPreviousAvailableRange = new IndexRange();
        mPreviousVisibleRange = new IndexRange();
        mPreviousAvailableEndUnbounded = 0;
        mAvailableList.clear();
    }

    /**
     * Each call follows the same order: startTransaction, then makeDownloaded, then makeAvailable,
     * then commitTransaction; the last three run only if startTransaction returns true.
     */
    public interface Delegate {
        boolean startTransaction(String transactionName);
        void makeDownloaded(List<Integer> positions);
        void makeAvailable(List<Integer> positions);
        boolean commitTransaction();
    }
}
