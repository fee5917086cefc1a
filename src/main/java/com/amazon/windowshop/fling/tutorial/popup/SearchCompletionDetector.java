/*
 * Counts visits to the search results activity while detection runs. From the third counted search
 * on, it listens to the results display, and when a page finishes rendering it waits two seconds
 * and then triggers the popup tutorial unless the user has touched the screen.
 * PopupTutorialManager starts the detectors and then calls onUpdateDetection, which increments the
 * stored count and attaches listeners. endPage calls stopDetection, which detaches them before the
 * delayed check is posted. Touches are seen through an intercept handler on the shared layout that
 * records them without consuming them, and the count persists in the data store.
 */
package com.amazon.windowshop.fling.tutorial.popup;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemBuildListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.windowshop.fling.fling.FlingMetricsHandler;
import com.amazon.windowshop.fling.widget.InterceptHandler;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

import java.util.Vector;

/**
 * Detector class that triggers the tutorial after search results finish rendering.
 *
 */
public class SearchCompletionDetector extends BaseDetector implements ResultItemBuildListener,
        SearchPageLoadListener {

    /**
     * The data store key for the persisted search count, used by increment, read, zeroing and
     * removal.
     */
    private static final String FLING_NUM_SEARCH_CACHE_KEY = "flingNumberOfSearchesMade";
    /**
     * For example, stored counts of 1 and 2 attach no listeners, while the third visit stores 3,
     * and 3 >= 3 enables them.
     */
    private static final int MIN_NUM_OF_SEARCHES_FOR_MIGRATION = 3;
    private static final long SHOW_SEARCH_CARD_DELAY_MS = 2000L;

    private final SharedInterceptRelativeLayout mSharedInterceptLayout;
    private RetailSearchActivity mNewSearchActivity;
    /**
     * Cleared on each counted search and set by the intercept handler; read by the delayed check
     * after rendering.
     */
    private boolean mTouchOccurred = false;
    private Vector<SearchItem> mItems;
    private ResultsDisplay mNewResultsDisplay;
    private InterceptHandler mInterceptHandler;

    public SearchCompletionDetector(SharedInterceptRelativeLayout sharedInterceptLayout) {
        mSharedInterceptLayout = sharedInterceptLayout;
    }

    public void clearAllState(Context context) {
        AndroidDataStore store = AndroidDataStore.getInstance(context);
        store.remove(FLING_NUM_SEARCH_CACHE_KEY);
    }

    @Override
    public void stopDetection() {
        super.stopDetection();
        removeSearchListeners();
    }

    @Override
    public void onUpdateDetection(Activity activity) {
        // Only counts while running and only in a RetailSearchActivity; any other activity leaves
        // the count untouched.
        if (isRunning() && activity instanceof RetailSearchActivity) {
            mTouchOccurred = false;
            mNewSearchActivity = (RetailSearchActivity) activity;

            recordNumSearches();

            if (hasReachedMinSearches()) {
                enableSearchListeners();
            }
        }
    }

    @Override
    public void onResetDetector() {
        resetSearchNumber();
    }

    public void enableSearchListeners() {

        // The handler is created and added to the layout only once, so repeated enabling does not
        // stack handlers; this class never removes it.
        if (mInterceptHandler == null) {
            mInterceptHandler = new InterceptHandler() {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev) {
                    mTouchOccurred = true;
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    return false;
                }

                @Override
                public void cancel() {
                    // ignore - don't want to delete touch history.
                }
            };
            mSharedInterceptLayout.addInterceptHandler(mInterceptHandler);
        }

        // The item list restarts empty for each enabled search.
        mItems = new Vector<>();
        // Drops the registration on the previously attached display before attaching to the
        // current activity's display.
        removeSearchListeners();
        mNewResultsDisplay = mNewSearchActivity.getResultsDisplay();
        mNewResultsDisplay.addListener((ResultItemBuildListener) this);
        mNewResultsDisplay.addListener((SearchPageLoadListener) this);
    }

    /**
     * Resets the number of searches tracked towards showing the tutorial
     */
    public void resetSearchNumber() {
        // Writes 0 instead of removing the key, unlike clearAllState.
        AndroidPlatform.getInstance().getDataStore().putInt(FLING_NUM_SEARCH_CACHE_KEY, 0);
    }

    private boolean hasReachedMinSearches() {
        boolean minSearchReached = false;
        AndroidDataStore store = AndroidPlatform.getInstance().getDataStore();
        int numSearch = store.getInt(FLING_NUM_SEARCH_CACHE_KEY);
        if (numSearch >= MIN_NUM_OF_SEARCHES_FOR_MIGRATION) {
            minSearchReached = true;
        }
        return minSearchReached;
    }

    private void onSearchPageRenderComplete() {
        if (isRunning()) {
            // Stopping first detaches the listeners and makes isRunning false, so a later endPage
            // cannot post a second check.
            stopDetection();
            mSharedInterceptLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any touch since the last counted search, including during the two-second
                    // wait, suppresses the tutorial.
                    if (!mTouchOccurred) {
                        FlingMetricsHandler.getInstance().onMigrationPopupVideoShownAfterSearch();
                        PopupTutorialManager.getInstance().triggerTutorial();
                    }
                }
            }, SHOW_SEARCH_CARD_DELAY_MS);
        }
    }

    private void removeSearchListeners() {
        if (mNewResultsDisplay != null) {
            mNewResultsDisplay.removeListener((SearchPageLoadListener) this);
            mNewResultsDisplay.removeListener((ResultItemBuildListener) this);
        }
    }

    private void recordNumSearches() {
        AndroidDataStore store = AndroidDataStore.getInstance(mNewSearchActivity);
        int numSearch = store.getInt(FLING_NUM_SEARCH_CACHE_KEY);
        // For example, a stored 2 becomes 3, and because this runs before hasReachedMinSearches,
        // the same update enables the listeners.
        numSearch += 1;
        store.putInt(FLING_NUM_SEARCH_CACHE_KEY, numSearch);
    }

    public void startResult() {
    }

    public void endResult() {
    }

    @Override
    public void startPage(View progressView, int resultCount) {
    }

    @Override
    public void endPage(View progressView) {
        // The only path to the render-complete handling; startPage and the result callbacks do
        // nothing.
        onSearchPageRenderComplete();
    }

    @Override
    public void onResultItemBuilt(ViewGroup viewGroup, View convertView, ImageView imageView, String canonicalAsin) {
        // Rebuilding a known asin replaces its view references in place, and a new asin is
        // appended.
        for (SearchItem item : mItems) {
            if (item.asin.equals(canonicalAsin)) {
                item.viewGroup = viewGroup;
                item.imageView = imageView;
                return;
            }
        }

        SearchItem newbie = new SearchItem();
        newbie.viewGroup = viewGroup;
        newbie.imageView = imageView;
        newbie.asin = canonicalAsin;
        mItems.add(newbie);
    }

    @Override
    public void reset(Context context) {
        super.reset(context);
        // Removes the count key entirely, whereas onResetDetector stores 0.
        clearAllState(context);
    }
}
