/*
 * Decides when to offer a fling tutorial on a search results page. After start(), it records
 * result items by asin as they are built. Whenever a page ends, or an item's image lays out with a
 * drawable, it checks whether at least four items all have images. The first time they do, it
 * waits 500 ms, reads a stored completion flag off the UI thread, and tells the delegate either to
 * begin with the item list or that the tutorial is disqualified. A touch seen by the shared layout
 * before that check disqualifies it.
 */
package com.amazon.windowshop.fling;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemBuildListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.windowshop.fling.widget.InterceptHandler;
import com.amazon.windowshop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.windowshop.retailsearch.RetailSearchActivity;

import java.util.Vector;

public final class FlingSearchViewTutorialDetector implements ResultItemBuildListener, SearchPageLoadListener {
    public static interface Delegate {
        public void onTutorialShouldBegin(Vector<SearchItem> items);
        public void onTutorialDisqualified();
    }

    private final SharedInterceptRelativeLayout mSharedInterceptLayout;
    private final Delegate mDelegate;
    private final Vector<SearchItem> mItems;

    private RetailSearchActivity mNewSearchActivity;
    private ResultsDisplay mNewResultsDisplay;

    /**
     * Set by the intercept handler on any touch and never cleared, so a single touch disqualifies
     * the tutorial.
     */
    private boolean mTouchOccurred = false;

    /**
     * Ensures the delayed check is scheduled at most once, since both page ends and image layout
     * changes call triggerFlingTutorial.
     */
    private boolean mTutorialTriggered = false;

    public FlingSearchViewTutorialDetector(RetailSearchActivity searchActivity,
            SharedInterceptRelativeLayout sharedInterceptLayout, Delegate delegate) {
        super();

        mSharedInterceptLayout = sharedInterceptLayout;
        mDelegate = delegate;

        // cache the information that we need
        mNewSearchActivity = searchActivity;
        mNewResultsDisplay = mNewSearchActivity.getResultsDisplay();
        mItems = new Vector<SearchItem>();
    }

    public final void start() {
        mSharedInterceptLayout.addInterceptHandler(new InterceptHandler() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false lets the touch continue to the layout's children; the handler
                // only observes it.
                mTouchOccurred = true;
                return false;
            }

            @Override
            public void cancel() {
                // not implemented
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }

        });

        mNewResultsDisplay.addListener((ResultItemBuildListener) this);
        mNewResultsDisplay.addListener((SearchPageLoadListener) this);
    }

    /**
     * Leaves the item-build listener registered, so items keep updating until finishTutorial().
     */
    public final void stopDetecting() {
        // Ensure that we're no longer being notified of page loads on the results activity
        mNewResultsDisplay.removeListener((SearchPageLoadListener) this);
    }

    private void triggerFlingTutorial() {
        if (mTutorialTriggered) {
            return;
        }

        // check whether every known item has its image loaded
        boolean itemsLoaded = true;
        for (SearchItem item : mItems) {
            // Any item without an image view or drawable fails the check; an empty list passes
            // this loop but fails the size test below.
            if (item == null || item.imageView == null || item.imageView.getDrawable() == null) {
                itemsLoaded = false;
                break;
            }
        }

        // For example, with three loaded items nothing happens; when a fourth item's image gets a
        // drawable, its layout listener calls back here and the check passes.
        if (itemsLoaded && mItems.size() >= 4) {
            mTutorialTriggered = true;

            stopDetecting();

            // wait briefly before deciding whether to show the tutorial
            mSharedInterceptLayout.postDelayed(new Runnable() {

                // Runs on the UI thread 500 ms after posting, so touches in that window still set
                // mTouchOccurred.
                @Override
                public void run() {
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // The data store is read on a background thread; onPostExecute then
                            // handles the result on the UI thread.
                            return AndroidPlatform.getInstance().getDataStore().getBoolean("FlingTutorial.completed");
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // The tutorial begins only if it was never completed and no touch was
                            // seen; otherwise the delegate is told it is disqualified.
                            if (!result.booleanValue() && !mTouchOccurred) {
                                mDelegate.onTutorialShouldBegin(mItems);
                                stopDetecting();
                            } else {
                                mDelegate.onTutorialDisqualified();
                                stopDetecting();
                            }
                        }
                    }.execute();
                }

            }, 500);
        }
    }

    public final void finishTutorial() {
        // Ensure that we're no longer being notified of result items built on the results activity
        if (mNewResultsDisplay != null) {
            // Removes the item-build listener, the one still registered on the results display
            // after stopDetecting().
            mNewResultsDisplay.removeListener((ResultItemBuildListener) this);
        }
    }

    /*
     * SearchPageLoadListener
     */

    // NOT USED
    @Override
    public void startPage(final View progressIndicator, final int numPageItems) {

    }

    @Override
    public void endPage(final View progressIndicator) {
        triggerFlingTutorial();
    }

    /*
     * ResultItemBuildListener
     */

    @Override
    public void onResultItemBuilt(final ViewGroup itemData, ImageView itemImage, String asin) {
        // Items are matched by asin; a rebuilt item only swaps in its new views, so no duplicate
        // entry or second layout listener is added.
        boolean exists = false;
        for (SearchItem item : mItems) {
            if (item.asin.equals(asin)) {
                // update with latest views
                item.viewGroup = itemData;
                item.imageView = itemImage;
                exists = true;
                break;
            }
        }

        if (!exists) {
            // listen to layout change on the image view
            final ImageView imageViewCopy = itemImage;
            final FlingSearchViewTutorialDetector detector = this;
            // Any later layout of this image view with a drawable re-runs the check across all
            // items, so one loaded image alone is not enough.
            itemImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // see if the image has loaded in.
                    Drawable drawable = imageViewCopy.getDrawable();
                    if (drawable != null) {
                        detector.triggerFlingTutorial();
                    }
                }
            });

            SearchItem item = new SearchItem();
            item.viewGroup = itemData;
            item.imageView = itemImage;
            item.asin = asin;

            mItems.add(item);
        }
    }
}
