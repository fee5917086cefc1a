/*
 * Counts visits to search result pages in a persisted counter and, from the third visit on,
 * watches the result page for user touches. Each RetailSearchActivity update resets the touch flag
 * and increments the counter. Once the minimum is met, the same update registers a touch
 * interceptor on the shared layout and result-build and page-load listeners on the activity's
 * ResultsDisplay. When a page finishes rendering, detection stops, and two seconds later the
 * tutorial is triggered unless a touch was seen.
 */
package com.amazon.windowshop.fling.tutorial;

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
import com.amazon.windowshop.fling.scratchpad.FlingMetricsLogger;
import com.amazon.windowshop.fling.widget.InterceptHandler;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

import java.util.Vector;

/**
 * This detector triggers the tutorial after a search results page has loaded, once the minimum number of
 * searches has been reached and no touch occurred.
 */
public class FlingSearchViewTutorialDetector extends FlingTutorialDetector implements ResultItemBuildListener, SearchPageLoadListener {

    private final SharedInterceptRelativeLayout mSharedInterceptLayout;
    /**
     * Result item views keyed by asin, replaced with an empty vector each time the listeners are
     * enabled.
     */
    private Vector<SearchItem> mItems;
    /**
     * Set by the intercept handler on any touch that reaches the shared layout, and reset on each
     * search page update.
     */
    private boolean mTouchOccurred = false;
    private ResultsDisplay mNewResultsDisplay;
    private RetailSearchActivity mNewSearchActivity;
    private InterceptHandler mInterceptHandler;

    public FlingSearchViewTutorialDetector(SharedInterceptRelativeLayout sharedInterceptLayout) {
        mSharedInterceptLayout = sharedInterceptLayout;
    }

    /**
     * Removes the stored counter key entirely, whereas resetSearchNumber keeps the key with a
     * value of 0.
     */
    public void clearAllState(Context context) {
        final AndroidDataStore dataStore = AndroidDataStore.getInstance(context);
        dataStore.remove("flingNumberOfSearchesMade");
    }

    @Override
    public void stopDetection() {
        super.stopDetection();
        removeSearchListeners();
    }

    @Override
    public void onUpdateDetection(final Activity activity) {
        // While detection is not running, updates neither count searches nor attach listeners.
        if (!isRunning()) {
            return;
        }

        // only count searches on search result pages
        if (activity instanceof RetailSearchActivity) {
            mTouchOccurred = false;
            mNewSearchActivity = (RetailSearchActivity) activity;
            recordNumSearches();
            // The counter reads 1 after the first results page and 3 after the third, the first
            // point at which the listeners are enabled.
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
        // The interceptor is created and added only once per detector, so enabling again does not
        // add more handlers. It only records that a touch happened and returns false, so events
        // pass on unchanged.
        if (mInterceptHandler == null) {
            mInterceptHandler = new InterceptHandler() {

                @Override
                public void cancel() {
                }

                @Override
                public boolean onInterceptTouchEvent(MotionEvent event) {
                    mTouchOccurred = true;
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    return false;
                }
            };
            mSharedInterceptLayout.addInterceptHandler(mInterceptHandler);
        }

        // Enable listeners
        mItems = new Vector<SearchItem>();
        // Detaching from the previous display first keeps this detector from being registered
        // twice when the same display is returned again.
        removeSearchListeners();
        mNewResultsDisplay = mNewSearchActivity.getResultsDisplay();
        // The casts select the addListener overload for each listener interface this class
        // implements.
        mNewResultsDisplay.addListener((ResultItemBuildListener) this);
        mNewResultsDisplay.addListener((SearchPageLoadListener) this);
    }

    public void resetSearchNumber() {
        AndroidPlatform platform = AndroidPlatform.getInstance();
        platform.getDataStore().putInt("flingNumberOfSearchesMade", 0);
    }

    private boolean hasReachedMinSearches() {
        // check whether it's good to enable touch listeners (3rd search)
        boolean reachedMinSearches = false;
        final AndroidPlatform platform = AndroidPlatform.getInstance();
        final AndroidDataStore dataStore = (AndroidDataStore)platform.getDataStore();
        // The threshold of 3 counts every recorded search page visit, including the current one.
        if (dataStore.getInt("flingNumberOfSearchesMade") >= 3) {
            reachedMinSearches = true;
        }
        return reachedMinSearches;
    }

    private void onSearchPageRenderComplete() {
        if (!isRunning()) {
            return;
        }

        // Stopping first detaches the page listeners so later pages do not schedule the tutorial
        // again. removeSearchListeners leaves the touch interceptor attached, so a touch during
        // the delay still stops the tutorial.
        stopDetection();
        // trigger the tutorial after a short delay, unless a touch occurred in the meantime
        final int postTutorialPopupDelayMs = 2000;
        // If the user touches the page within 2000 ms of the render completing, nothing is shown.
        mSharedInterceptLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mTouchOccurred) {
                    FlingMetricsLogger.getInstance().onMigrationPopupVideoShownAfterSearch();
                    FlingTutorialManager.getInstance().triggerTutorial();
                }
            }
        }, postTutorialPopupDelayMs);
    }

    /**
     * Remove listeners
     */
    private void removeSearchListeners() {
        if (mNewResultsDisplay != null) {
            mNewResultsDisplay.removeListener((SearchPageLoadListener) this);
            mNewResultsDisplay.removeListener((ResultItemBuildListener) this);
        }
    }

    /**
     * Increment the stored number of searches.
     * Called from onUpdateDetection each time a search page is shown
     */
    private void recordNumSearches() {
        // Reads and writes the same key that hasReachedMinSearches and resetSearchNumber use.
        AndroidDataStore dataStore = AndroidDataStore.getInstance(mNewSearchActivity);
        int numSearches = dataStore.getInt("flingNumberOfSearchesMade");
        // Increment the number of searches
        numSearches++;

        // Save back to the platform
        dataStore.putInt("flingNumberOfSearchesMade", numSearches);
    }

    @Override
    public void startResult() {
    }

    @Override
    public void onResultItemBuilt(ViewGroup viewGroup, ImageView imageView, String asin) {
        // An asin already in the list gets its views replaced instead of a second entry being
        // added.
        for (SearchItem item : mItems) {
            if (item.asin.equals(asin)) {
                item.viewGroup = viewGroup;
                item.imageView = imageView;
                return;
            }
        }

        // add a new SearchItem to the list
        SearchItem holder = new SearchItem();
        holder.viewGroup = viewGroup;
        holder.imageView = imageView;
        holder.asin = asin;
        mItems.add(holder);
    }

    @Override
    public void endResult() {
    }

    @Override
    public void startPage(final View progressView, final int totalResults) {
    }

    @Override
    public void endPage(final View progressView) {
        // The end of a page load is the render-complete signal that schedules the tutorial.
        onSearchPageRenderComplete();
    }
}
