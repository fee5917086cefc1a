package com.amazon.mShop.fling.search;

import android.app.Activity;
import android.content.Context;

import com.amazon.mShop.fling.tutorial.popup.BaseDetector;
import com.amazon.mShop.fling.tutorial.popup.TutorialManager;
import com.amazon.mShop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.search.SearchContext;
import com.amazon.rio.j2me.client.persistence.DataStore;

/**
 * Counts visits to search activities while detection runs; once the persisted count reaches
 * FLING_TUTORIAL_MIN_NUM_SEARCHES, the next completed search render triggers the tutorial.
 */
public class SearchCompletionDetector extends BaseDetector {

    private final SharedInterceptRelativeLayout mSharedInterceptLayout;
    private boolean mSearchListenersEnabled = false;
    public static final int FLING_TUTORIAL_MIN_NUM_SEARCHES = 1;
    private DataStore mDataStore;

    public SearchCompletionDetector(SharedInterceptRelativeLayout sharedInterceptInputLayout, 
            Context context) {
        mSharedInterceptLayout = sharedInterceptInputLayout;
        mDataStore = Platform.Factory.getInstance().getDataStore();
    }

    /**
     * Stops detection and disables search listeners.
     */
    @Override
    public void stopDetection() {
        super.stopDetection();
        removeSearchListeners();
    }

    @Override
    public void onUpdateDetection(final Activity activity) {
        // Only SearchContext activities are counted, and only while running; other activities
        // leave the stored count unchanged.
        if (isRunning() && activity instanceof SearchContext) {
            recordNumSearches();
            // With the minimum of 1, the first counted search already enables the listeners.
            if (hasReachedMinSearches()) {
                enableSearchListeners();
            }
        }
    }

    @Override
    public void onResetDetector() {
        // Zeroing the stored count means the minimum has to be reached again.
        mDataStore.putInt("flingNumberOfSearchesMade", 0);
    }
    
    /**
     * Enables search listeners, but does not start the detector.
     */
    public void enableSearchListeners() {
        mSearchListenersEnabled = true;
    }
    
    private boolean hasReachedMinSearches() {
        boolean hasReachedMinSearches = false;

        if (mDataStore.getInt("flingNumberOfSearchesMade") >=
                FLING_TUTORIAL_MIN_NUM_SEARCHES) {
            hasReachedMinSearches = true;
        }

        return hasReachedMinSearches;
    }
    
    /**
     * Disables search listeners. This does not stop the detector.
     */
    private void removeSearchListeners() {
        mSearchListenersEnabled = false;
    }
    
    /**
     * Increments the number of searches made by one and persists the change.
     */
    private void recordNumSearches() {
            // The count is kept in the DataStore, so it carries over between detector instances
            // until onResetDetector zeroes it.
            int numSearches = mDataStore
                    .getInt("flingNumberOfSearchesMade") + 1;
            mDataStore.putInt("flingNumberOfSearchesMade",
                    numSearches);

    }
    
    public void onSearchPageRenderComplete() {
        // stopDetection clears mSearchListenersEnabled, so a later call posts the tutorial again
        // only if detection is running and the listeners were re-enabled.
        if (isRunning() && mSearchListenersEnabled) {
            stopDetection();
            // ensure tutorial is triggered on the ui thread and not some other thread
            mSharedInterceptLayout.post(new Runnable() {

                @Override
                public void run() {
                    TutorialManager.getInstance().triggerTutorial();
                }
            });
        }
    }

}
