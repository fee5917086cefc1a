/*
 * Keeps a grid's items in pages of six, keyed by page index, and fetches missing pages through the
 * subclass's startRequest. Scroll callbacks record the visible range. loadPagesInRange then
 * fetches the visible pages that are missing and trims the cache. While scrolling is idle,
 * preloadPages asks for a few nearby pages. onRequestCompleted and onRequestFailed clear the
 * pending and fetch records and report to the GridDataSubscriber. getView draws one horizontal row
 * at each position that is a multiple of the column count and hides the others.
 */
package com.amazon.windowshop.grid;

import android.content.res.Configuration;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.control.item.ClickStreamStep;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.itemViewSettings.ItemViewSettings;
import com.amazon.windowshop.grid.itemViewSettings.ItemViewSettingsFactory;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A generic Adapter that works to properly render and manage
 * the caching of list item contents. This specific adapter works with multiple 
 * columns.
 */
public abstract class ColumnAdapterBase implements ClickStreamStep, ListAdapter,
        AbsListView.OnScrollListener {

    protected static final boolean DEBUG = false;
    protected static final String TAG = "Windowshop";

    // In terms of number of pages
    private static final int MAX_PAGES_PER_PRELOAD = 4;
    /**
     * Pages kept behind the first visible page when the cache is trimmed.
     */
    private static final int MAX_BACKWARD_PAGES = 10;
    /**
     * Pages kept after the last visible page when the cache is trimmed.
     */
    private static final int MAX_FORWARD_PAGES = 10;
    private static final int DEFAULT_NUM_ROWS = 100;
    /**
     * 10 + 10 + 1 = 21; the cache is trimmed only when it holds more than 21 pages.
     */
    private static final int MAX_NUMBER_PAGES = MAX_FORWARD_PAGES + MAX_BACKWARD_PAGES + 1;
    /**
     * preloadBackwards rejects any start more than 2 pages before the first visible page.
     */
    private static final int MAX_PRELOAD_BACKWARD_PAGES = 2;
    /**
     * preloadForwards gives up once the next missing page is more than 8 pages past the first
     * visible page.
     */
    private static final int MAX_PRELOAD_FORWARD_PAGES = 8;

    /**
     * A position p lives on page p / 6 at slot p % 6; for example, position 13 is page 2, slot 1.
     */
    public static final int PAGE_SIZE = 6;

    private final GridDataSubscriber mSubscriber;

    private final DataSetObservable mDataSetObservable;

    private int mRowCount;

    // Stores page index -> data
    private final SparseArray<List<Item>> mPages = new SparseArray<List<Item>>();

    /**
     * Pages that have been requested but not yet answered; every request path checks this set so
     * that no page is asked for twice.
     */
    private final Set<Integer> mPendingPages = new HashSet<Integer>();

    // Integer key is page index; no guarantee that all pending pages are
    // part of a request
    private final SparseArray<Object> mActiveFetches = new SparseArray<Object>();
    /**
     * Preload handles, keyed by the first page of each request; preloadPages issues nothing while
     * two or more are outstanding.
     */
    private final SparseArray<Object> mPreloadFetches = new SparseArray<Object>();

    private boolean mFirstPageCached = false;

    private float mScrollVelocity = 0;
    /**
     * Set by onScrollStateChanged; preloading runs only while this is true.
     */
    private boolean mIsScrollIdle = true;
    // Stores the indices (in terms of pages) of pages that should be currently loaded
    private int mFirstPageIndex;
    private int mLastPageIndex;
    private int mFirstVisibleItem = 0;
    private int mLastVisibleItem = 0;
    /**
     * The thread checks are enabled only in debuggable builds; otherwise both assert methods do
     * nothing.
     */
    protected final boolean THREAD_ASSERT = AppUtils.isAppDebuggable();
    /**
     * Used only in the assertion messages.
     */
    protected final long mForegroundThread = 1L;

    /**
     * Throws when checks are enabled and the caller is not on the UI thread.
     */
    protected void ASSERT_FOREGROUND() {
        if (THREAD_ASSERT && !WSAppUtils.isUIThread()) {
            final RuntimeException re = new RuntimeException("wrong thread: must be foreground ui: "
                    + mForegroundThread + " current: " + Thread.currentThread().getId());
            throw re;
        }
    }

    /**
     * The opposite check: throws when checks are enabled and the caller is on the UI thread.
     */
    protected void ASSERT_BACKGROUND() {
        if (THREAD_ASSERT && WSAppUtils.isUIThread()) {
            final RuntimeException re = new RuntimeException("wrong thread: must be background ui: "
                    + mForegroundThread + " current: " + Thread.currentThread().getId());
            throw re;
        }
    }

    public final GridDataSubscriber getSubscriber() {
        return mSubscriber;
    }

    /**
     * Does not notify observers; the caller must call notifyDataSetChanged itself.
     */
    public void setRowCount(final int newVal) {
        ASSERT_FOREGROUND();
        mRowCount = newVal;
    }

    public final int getRowCount() {
        ASSERT_FOREGROUND();
        return mRowCount;
    }

    /**
     * The row count starts at 100, so the grid shows that many positions before any data arrives.
     */
    public ColumnAdapterBase(final GridDataSubscriber subscriber) {
        mRowCount = DEFAULT_NUM_ROWS;
        mSubscriber = subscriber;
        mDataSetObservable = new DataSetObservable();
    }

    /**
     * Drops every cached page whose index lies outside the inclusive range and clears each item's
     * bitmap. The keys are gathered first because removing entries while walking the SparseArray
     * by index would shift the positions still to be visited.
     */
    public void releasePagesNotInRange(final int minBufferPageIndex, final int maxBufferPageIndex) {
        ASSERT_FOREGROUND();

        // Find all the pages that exist and should be removed
        final List<Integer> toRemove = new ArrayList<Integer>();
        for (int i = 0; i < mPages.size(); i++) {
            final int pageIndex = mPages.keyAt(i);
            // Collect pages that are outside of the bounds
            if (pageIndex < minBufferPageIndex || pageIndex > maxBufferPageIndex)
                toRemove.add(pageIndex);
        }

        // Do the removal, freeing memory/closing streams along the way
        for (final Integer i : toRemove) {
            for (final Item item : mPages.get(i)) {
                if (item != null) {
                    item.setItemImageBitmap(null);
                }
            }
            mPages.remove(i);
        }
    }

    /**
     * Replaces any page already stored at this index and notifies observers at once.
     */
    public void putPage(final int pageIndex, final List<Item> itemList) {
        ASSERT_FOREGROUND();
        mPages.put(pageIndex, itemList);
        notifyDataSetChanged();
    }

    public boolean wasFirstPageCached() {
        return mFirstPageCached;
    }

    protected void setFirstPageCached(final boolean cached) {
        ASSERT_FOREGROUND();
        mFirstPageCached = cached;
    }

    /**
     * Subclasses start a fetch of count items from position start and return a handle. The handle
     * is later passed to cancelRequest, and the results must come back through onRequestCompleted
     * or onRequestFailed.
     */
    protected abstract Object startRequest(int start, int count);

    protected abstract void cancelRequest(Object fetcher);

    /*
     * Generic Methods
     */
    public void onRequestCompleted(final int startIndex, final List<Item> itemList) {
        // Splits one response into pages. For example, start 12 with 20 items gives page 2 and
        // ceil(20 / 6) = 4 pages, with sizes 6, 6, 6 and 2, stored as pages 2 to 5. The row count
        // is raised to 32 if it is lower.
        ASSERT_FOREGROUND();
        final int endIndex = startIndex + itemList.size();
        // The row count only grows here, so a short response never shrinks the grid.
        if (endIndex > mRowCount) {
            mRowCount = endIndex;
        }
        final int pageIndex = startIndex / PAGE_SIZE;
        // The 1.d factor forces floating-point division, so a partial last page still counts as a
        // page.
        final int numPages = (int) Math.ceil(1.d * itemList.size() / PAGE_SIZE);

        for (int i = 0; i < numPages; i++) {
            putPage(pageIndex + i, itemList.subList(i * PAGE_SIZE, Math.min(itemList.size(),
                    (i + 1) * PAGE_SIZE)));
            mPendingPages.remove(pageIndex + i);
        }
        // Both kinds of fetch are keyed by their first page, which is startIndex / PAGE_SIZE here.
        mActiveFetches.remove(pageIndex);
        mPreloadFetches.remove(pageIndex);
        // Reports the loaded range together with the visible range from the last onScroll.
        getSubscriber().onGridDataChanged(startIndex, mFirstVisibleItem,
            startIndex + itemList.size(), mLastVisibleItem);

        // Each response may trigger the next preload, so idle preloading continues one response at
        // a time.
        preloadPages();
    }

    /**
     * Maps the visible items to page indexes and fetches each missing page that is not pending,
     * one page per request. For example, visible items 10 to 25 with 100 rows give pages 1 to 4,
     * with the last page clamped to 99 / 6 = 16. Does nothing when the row count is 0.
     */
    public void loadPagesInRange() {
        ASSERT_FOREGROUND();
        if (getRowCount() > 0) {
            final int maxPageIndex = (getRowCount() - 1) / PAGE_SIZE;
            mFirstPageIndex = mFirstVisibleItem / PAGE_SIZE;
            mLastPageIndex = Math.min(maxPageIndex, mLastVisibleItem / PAGE_SIZE);

            // Fetch the necessary pages
            for (int i = mFirstPageIndex; i <= mLastPageIndex; i++) {
                if (mPages.get(i) == null && !mPendingPages.contains(i)) {
                    final Object fetcher = startRequest(i * PAGE_SIZE, PAGE_SIZE);
                    mActiveFetches.put(i, fetcher);
                    mPendingPages.add(i);
                }
            }

            // Trims only above 21 cached pages and keeps 10 pages on each side of the visible
            // range; the lower bound is clamped to 0 and the upper bound to the last page.
            if (MAX_NUMBER_PAGES < mPages.size()) {
                // Remove all the pages that aren't in use, leaving a buffer of
                // pages in each direction for smoother scrolling.
                final int minBufferPageIndex = Math.max(0, mFirstPageIndex - MAX_BACKWARD_PAGES);
                final int maxBufferPageIndex = Math.min(maxPageIndex, mLastPageIndex
                        + MAX_FORWARD_PAGES);
                releasePagesNotInRange(minBufferPageIndex, maxBufferPageIndex);
            }
        }
    }

    /**
     * Tries forward first and goes backward only when forward issued no request.
     */
    private void preloadPages() {
        ASSERT_FOREGROUND();
        if (mIsScrollIdle && mPreloadFetches.size() < 2) {
            if (!preloadForwards()) {
                preloadBackwards();
            }
        }
    }

    /**
     * Skips forward from the first visible page past pages that are loaded or pending, then
     * collects up to 4 consecutive missing pages below the row count. The count is then lowered
     * until the start page is a multiple of it. For example, start page 6 with 4 free pages: 6 % 4
     * = 2, then 6 % 3 = 0, so it requests 3 pages, which are items 36 to 53.
     */
    private boolean preloadForwards() {
        ASSERT_FOREGROUND();
        int startPage = mFirstPageIndex;

        // find the next non-present page
        while (mPages.get(startPage) != null || mPendingPages.contains(startPage)) {
            startPage += 1;
        }

        // we've already loaded enough
        if (startPage * PAGE_SIZE > mRowCount || startPage > mFirstPageIndex
                + MAX_PRELOAD_FORWARD_PAGES)
            return false;

        // Find pages: stop when out of data, when MAX_PAGES_PER_PRELOAD is reached, when
        // a page that is already loaded is reached, or when a page that is pending is reached
        int countPages = 0;
        // Stops at the end of the data, at 4 pages, or at the first page that is loaded or
        // pending.
        while (countPages < MAX_PAGES_PER_PRELOAD &&
                (startPage + countPages) * PAGE_SIZE < mRowCount &&
                mPages.get(startPage + countPages) == null &&
                !mPendingPages.contains(startPage + countPages)) {
            countPages += 1;
        }
        // Besides meaning there is nothing to fetch, this return keeps the alignment loop from
        // taking a modulo by zero.
        if (countPages == 0)
            return false;

        // Align request to a multiple of the page count from page 0 (simulate cache line)
        while (startPage % countPages > 0) {
            // there is guaranteed to be a solution at countPages = 1
            countPages--;
        }

        // The request covers countPages whole pages; all of them are marked pending so that later
        // scans skip them.
        final Object fetcher = startRequest(startPage * PAGE_SIZE, countPages * PAGE_SIZE);
        mPreloadFetches.put(startPage, fetcher);
        for (int i = 0; i < countPages; i++) {
            mPendingPages.add(startPage + i);
        }
        return true;
    }

    /**
     * Walks down from the first visible page to the nearest page that is neither loaded nor
     * pending. It returns false if that page is below 0 or more than 2 pages before the first
     * visible page.
     */
    private boolean preloadBackwards() {
        ASSERT_FOREGROUND();
        int endPage = mFirstPageIndex;
        // find the last non-present page
        while (mPages.get(endPage) != null || mPendingPages.contains(endPage)) {
            endPage -= 1;
        }

        // we've already loaded enough
        if (endPage < 0 || endPage < mFirstPageIndex - MAX_PRELOAD_BACKWARD_PAGES)
            return false;

        // find pages: stop when reached beginning, when MAX_PRELOAD_BACKWARD_PAGES is exceeded,
        // when a page that is already loaded is reached, or when a page that is pending is reached
        int countPages = 1;
        // Extends the range downward while earlier pages are free, without reaching page 0.
        while (countPages < MAX_PRELOAD_BACKWARD_PAGES + 1 &&
                endPage - countPages > 0 &&
                mPages.get(endPage - countPages) == null &&
                !mPendingPages.contains(endPage - countPages)) {
            countPages++;
        }
        if (countPages == 0)
            return false;

        // Worked case: the first page is 5, page 5 is loaded, and pages 4 to 2 are free. Then
        // endPage = 4 and countPages = 3, so startPage = 1 and the range covers pages 1 to 4. Each
        // alignment step moves the start up and shrinks the count, which keeps the last page at
        // endPage. This goes 1/4, then 2/3, then 3/2, then 4/1, so only page 4 (items 24 to 29) is
        // requested.
        int startPage = endPage - countPages;
        countPages++;

        // Align request to a multiple of the page count from page 0 (simulate cache line)
        while (startPage % countPages > 0) {
            // there is guaranteed to be a solution at countPages = 1
            countPages--;
            startPage++;
        }

        // Alignment can leave the start too far back; for example, a first page of 8 with aligned
        // start 4 is rejected, since 4 < 6.
        if (startPage < mFirstPageIndex - MAX_PRELOAD_BACKWARD_PAGES) {
            return false;
        }

        final Object fetcher = startRequest(startPage * PAGE_SIZE, countPages * PAGE_SIZE);
        mPreloadFetches.put(startPage, fetcher);
        for (int i = 0; i < countPages; i++) {
            mPendingPages.add(startPage + i);
        }
        return true;
    }

    /**
     * Frees the failed pages so that a later scroll or preload can request them again. For
     * example, start 36 with count 18 clears pages 6 to 8. The fetch handle is removed under the
     * start page, matching how both request paths key it.
     */
    protected void onRequestFailed(final int startIndex, final int count) {
        ASSERT_FOREGROUND();
        final int startPage = startIndex / PAGE_SIZE;
        final int numPages = count / PAGE_SIZE;

        mActiveFetches.remove(startPage);
        mPreloadFetches.remove(startPage);
        for (int i = startPage; i < startPage + numPages; i++) {
            mPendingPages.remove(i);
        }

        getSubscriber().onPageFailed(startIndex, startIndex + count);
    }

    /**
     * Cancels every outstanding handle and forgets all pending pages; pages already cached stay.
     */
    public void cancel() {
        ASSERT_FOREGROUND();
        for (int i = 0; i < mActiveFetches.size(); i++) {
            final int pageIndex = mActiveFetches.keyAt(i);
            cancelRequest(mActiveFetches.get(pageIndex));
        }
        for (int i = 0; i < mPreloadFetches.size(); i++) {
            final int pageIndex = mPreloadFetches.keyAt(i);
            cancelRequest(mPreloadFetches.get(pageIndex));
        }
        mActiveFetches.clear();
        mPreloadFetches.clear();
        mPendingPages.clear();
    }

    /**
     * After cancelling, keeps only the first loaded page and the one after it.
     */
    public void stop() {
        ASSERT_FOREGROUND();
        cancel();
        releasePagesNotInRange(mFirstPageIndex, mFirstPageIndex + 1);
    }

    /**
     * Checks the page range computed by the last loadPagesInRange; before the first call, both
     * indexes are 0, so only page 0 is checked.
     */
    public boolean allPagesLoaded() {
        ASSERT_FOREGROUND();
        for (int i = mFirstPageIndex; i <= mLastPageIndex; i++) {
            if (mPages.get(i) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the page is missing or the slot is past the page's end. A null slot on a
     * page that is not pending starts a one-page fetch; for example, position 14 requests items 12
     * to 17.
     */
    @Override
    public Item getItem(final int position) {
        ASSERT_FOREGROUND();
        final Integer pageIndex = position / PAGE_SIZE;
        final Integer itemNumber = position % PAGE_SIZE;
        final List<Item> page = mPages.get(pageIndex);
        if (page != null && itemNumber < page.size()) {
            final Object item = page.get(itemNumber);
            if (item instanceof Item) {
                return (Item) item;
            } else if (item == null && !mPendingPages.contains(pageIndex)) {
                final Object fetcher = startRequest(pageIndex * PAGE_SIZE, PAGE_SIZE);
                mActiveFetches.put(pageIndex, fetcher);
                mPendingPages.add(pageIndex);
            }
        }
        return null;
    }

    /**
     * Cancels all fetches, then shifts each later item one slot back, across page boundaries,
     * until the end of the data or the first gap. At that point it clears the slot, lowers the row
     * count by one, and drops the pages after the next page, so later loads fetch them again at
     * their shifted positions. For example, removing 4 with 12 rows cached moves items 5 to 11
     * into slots 4 to 10.
     */
    public void removeItem(final int position) {
        ASSERT_FOREGROUND();
        cancel();
        int cur = position;
        while (cur < getRowCount()) {
            final Integer curPageIndex = cur / PAGE_SIZE;
            final Integer curItemNumber = cur % PAGE_SIZE;
            final List<Item> curPage = mPages.get(curPageIndex);
            final Integer nextPageIndex = (cur + 1) / PAGE_SIZE;
            final Integer nextItemNumber = (cur + 1) % PAGE_SIZE;
            final List<Item> nextPage = mPages.get(nextPageIndex);
            if ((cur < getRowCount() - 1) && (curPage != null) && (nextPage != null)
                    && (nextItemNumber < nextPage.size()) && (nextPage.get(nextItemNumber) != null)) {
                final Object item = nextPage.get(nextItemNumber);
                if (item instanceof Item) {
                    curPage.set(curItemNumber, nextPage.get(nextItemNumber));
                }
            } else {
                curPage.set(curItemNumber, null);
                setRowCount(getRowCount() - 1);
                // Find all the pages that exist and should be removed
                final List<Integer> toRemove = new ArrayList<Integer>();
                for (int i = 0; i < mPages.size(); i++) {
                    final int pageIndex = mPages.keyAt(i);
                    // Collect pages beyond the next page
                    if (pageIndex > nextPageIndex)
                        toRemove.add(pageIndex);
                }
                for (final Integer i : toRemove) {
                    mPages.remove(i);
                }
                break;
            }
            cur++;
        }
        notifyDataSetChanged();
    }

    /*
     * Methods required to implement the ListAdapter interface
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Each list position stands for one item. Only positions that are a multiple of the column
        // count draw a row, holding that item and the items after it; other positions return an
        // empty, GONE layout. For example, with 3 columns, position 6 shows items 6, 7 and 8, and
        // positions 7 and 8 are hidden.
        ASSERT_FOREGROUND();
        LinearLayout linearLayout;
        if (convertView instanceof LinearLayout) {
            linearLayout = (LinearLayout) convertView;
        } else {
            // Create a new one LinearLayout if it is not available
            linearLayout = new LinearLayout(parent.getContext());
        }
        if (position % getSubscriber().getNumColumns() != 0) {
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);

            // If there are too many ItemView exist in the LinearLayout. Release
            // the residual ones.
            while (linearLayout.getChildCount() > getSubscriber().getNumColumns()) {
                linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
            }

            for (int i = 0; i < getSubscriber().getNumColumns(); i++) {
                final int rank = position + i;
                // Reuses the child at slot i when there is one; a new view is appended only when
                // the slot is empty.
                final ItemView ItemView = getSingleItemView(rank, linearLayout.getChildAt(i),
                        parent);

                if (linearLayout.getChildAt(i) == null) {
                    linearLayout.addView(ItemView);
                }
            }
        }
        return linearLayout;
    }

    protected ItemViewSettings mItemViewSettings;

    protected Item mCurSelectedItem;
    protected ItemView mCurSelectedView;

    /**
     * The settings are created from the parent's context on first use and shared until resetView
     * clears them. The view is shown with the rank position + 1.
     */
    protected ItemView getSingleItemView(final int position, final View convertView,
            final ViewGroup parent) {
        ASSERT_FOREGROUND();
        if (mItemViewSettings == null) {
            mItemViewSettings = ItemViewSettingsFactory.createItemViewSettings(parent.getContext());
        }
        final ItemView itemView;
        if (convertView instanceof ItemView) {
            itemView = (ItemView) convertView;
        } else {
            itemView = new ItemView(parent.getContext(), null, mItemViewSettings);
        }

        final Item item = getItem(position);
        itemView.setItemViewSetting(mItemViewSettings);
        changeBackground(itemView, item, parent);
        itemView.update(item, position + 1);

        return itemView;
    }

    /**
     * Highlights only in landscape, and only when the item equals the selected one; a null item
     * leaves the background unchanged.
     */
    protected void changeBackground(final ItemView itemView, final Item item, final ViewGroup parent) {
        final int orientation = parent.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && item != null
                && mCurSelectedItem != null && mCurSelectedItem.equals(item)) {
            itemView.setBackgroundResource(R.color.list_item_divider);
        } else if (item != null) {
            itemView.setBackgroundResource(R.drawable.listitem_selector);
        }
    }

    /**
     * Stores the visible range, then loads pages only when the sampled speed is under 1.5 pixels
     * per millisecond, so fast flings do not fire fetches for rows that flash past.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        ASSERT_FOREGROUND();
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = firstVisibleItem + visibleItemCount;

        if (mScrollVelocity < MAX_VELOCITY_FOR_LOADING) {
            loadPagesInRange();
        }
    }

    /**
     * Clears every page and restores the default row count before reloading, so the grid is
     * rebuilt from fresh responses.
     */
    public void refresh() {
        ASSERT_FOREGROUND();
        cancel();
        mPages.clear();
        setRowCount(DEFAULT_NUM_ROWS);
        notifyDataSetChanged();

        loadPagesInRange();
    }

    /**
     * Clearing the settings makes the next getSingleItemView rebuild them from the current
     * context.
     */
    public void resetView() {
        mItemViewSettings = null;
        notifyDataSetInvalidated();
        loadPagesInRange();
    }

    /**
     * Exists only while the list is scrolling.
     */
    private Timer mScrollTimer;
    private static final float MAX_VELOCITY_FOR_LOADING = 1.5f;

    /**
     * On idle, loads and preloads, stops the sampler and zeroes the speed. Otherwise it starts
     * sampling every 250 ms, unless a sampler is already running.
     */
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        ASSERT_FOREGROUND();
        mIsScrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        if (mIsScrollIdle) {
            loadPagesInRange();
            preloadPages();
            if (mScrollTimer != null) {
                mScrollTimer.cancel();
                mScrollTimer = null;
            }
            mScrollVelocity = 0;
        } else {
            if (mScrollTimer == null) {
                mScrollTimer = new Timer();
                mScrollTimer.scheduleAtFixedRate(new ScrollTask(view), 0, 250);
            }
        }
    }

    /**
     * Runs on the Timer's thread. It estimates the scroll offset as the first child's top minus
     * mFirstVisibleItem times the child's height, assuming rows of equal height. For example, a
     * move from -600 to -900 over 250 ms gives 1.2 pixels per millisecond, which is slow enough
     * for onScroll to load.
     */
    private class ScrollTask extends TimerTask {
        private final AbsListView mListView;
        private int mPreviousTop = 0;
        private long mLastTime = System.currentTimeMillis();

        public ScrollTask(final AbsListView absListView) {
            mListView = absListView;
        }

        @Override
        public void run() {
            if (mListView != null) {
                final View child = mListView.getChildAt(0);
                if (child != null) {
                    final long timeDiff = System.currentTimeMillis() - mLastTime;
                    // Skips a sample taken within the same millisecond, which would make the speed
                    // infinite.
                    if (timeDiff != 0) {
                        final int top = child.getTop() - (mFirstVisibleItem * child.getHeight());
                        mScrollVelocity = 1.F * Math.abs(mPreviousTop - top) / timeDiff;
                        mPreviousTop = top;
                        mLastTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * The row count can exceed the cached items, so unloaded positions render with null items.
     */
    @Override
    public int getCount() {
        ASSERT_FOREGROUND();
        return getRowCount();
    }

    /**
     * Positions serve as ids, which hasStableIds then reports as stable.
     */
    @Override
    public long getItemId(final int position) {
        ASSERT_FOREGROUND();
        return position; // We use the position as the id
    }

    @Override
    public int getItemViewType(final int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return getRowCount() <= 0;
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        ASSERT_FOREGROUND();
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        ASSERT_FOREGROUND();
        mDataSetObservable.unregisterObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(final int position) {
        return true;
    }

    /*
     * Other Public Methods
     */
    public void notifyDataSetChanged() {
        ASSERT_FOREGROUND();
        mDataSetObservable.notifyChanged();
    }

    public void notifyDataSetInvalidated() {
        ASSERT_FOREGROUND();
        mDataSetObservable.notifyInvalidated();
    }

    /**
     * Restores the old view's background and highlights the new one. It also keeps the item, so
     * changeBackground can highlight it again when its view is recycled.
     */
    public void setSelected(final ItemView v) {
        if (mCurSelectedView != null) {
            mCurSelectedView.setBackgroundResource(R.drawable.listitem_selector);
        }
        v.setBackgroundResource(R.color.list_item_divider);
        mCurSelectedView = v;
        mCurSelectedItem = v.mItem;
    }
}
