/*
 * Connects search-result events to fling: each built result item is hooked up with a rising rank,
 * and the fling fragment is hidden while the search entry view shows and restored afterwards. A
 * completion detector is told when a results page finishes rendering. Every event handler does
 * nothing until setActive(true) is called. Activation starts the detector and deactivation stops
 * it, so createSearchDetector must run first for setActive to reach it. reset returns the rank to
 * 1 for a new result list.
 */
package com.amazon.mShop.fling.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingIntegration;
import com.amazon.mShop.fling.search.SearchCompletionDetector;
import com.amazon.mShop.fling.tutorial.popup.BaseDetector;
import com.amazon.mShop.fling.widget.SharedInterceptRelativeLayout;
import com.amazon.mShop.search.SearchContext;
import com.amazon.mShop.search.SearchActivityEventListener;
import com.amazon.mShop.startup.BaseActivity;

/**
 * Mainframe implementation of the Bindingsearch interface
 *
 */
public class PlatformSearchListener implements BindingSearch, SearchActivityEventListener {

    /**
     * Rank passed to the next hooked-up product view; it starts at 1 and rises by one for each
     * item built while the listener is active.
     */
    private int mFlingRank = 1;

    // Context used to create the search completion detector
    private Context mContext;

    /**
     * Set only by createSearchDetector; until then it is null, and enable, disable and
     * searchPageRenderCompleted all skip it.
     */
    private SearchCompletionDetector mSearchCompletionDetector;

    // Flag to enable or disable search flows
    private boolean mActive;

    public PlatformSearchListener(Context context) {
        mContext = context;
        mActive = false;
    }

    public void reset() {
        mFlingRank = 1;
    }

    public void setActive(boolean active) {
        // Acts only on a change, so passing the current value again neither restarts nor stops
        // detection a second time.
        if (mActive != active) {
            mActive = active;
            if (mActive) {
                enable();
            } else {
                disable();
            }
        }
    }

    public BaseDetector createSearchDetector(SharedInterceptRelativeLayout layout) {
        // Each call builds a new detector and keeps it as the one that is started, stopped and
        // notified here; detection begins only on a later switch to active.
        mSearchCompletionDetector = new SearchCompletionDetector(layout, mContext);
        return mSearchCompletionDetector;
    }

    /**
     * While the search entry view shows, this hides the fling fragment, and also its collapsed
     * button if the tray is collapsed. The casts require the activity to be a
     * SearchContext (the search activity).
     */
    public void searchEntryViewVisible(BaseActivity activity) {
        if (mActive) {
            FlingFragment flingFragment = (FlingFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fling_fragment);

            // Both view lookups cast the activity to SearchContext, so a BaseActivity that does
            // not implement it throws ClassCastException here.
            RelativeLayout flingInterceptLayout = (RelativeLayout) ((SearchContext)activity).getActivity()
                    .findViewById(R.id.fling_intercept_layout);

            View flingCollapsedButtonView = ((SearchContext)activity).getActivity()
                    .findViewById(R.id.fling_collapsed_button);

            if (null != flingFragment) {
                View flingFragmentView = flingFragment.getView();
                if (null != flingFragmentView) {
                    // The collapsed button is hidden only when the tray is collapsed; when the
                    // tray is expanded its visibility is left unchanged.
                    if ((flingFragment.getFlingManager().isCollapsed()) && (null != flingCollapsedButtonView)) {
                        flingCollapsedButtonView.setVisibility(View.GONE);
                    }
                    flingFragmentView.setVisibility(View.GONE);
                }
            }

            // Let the first child of the intercept layout fill its parent
            if (null != flingInterceptLayout && null != flingInterceptLayout.getChildAt(0)) {
                flingInterceptLayout.getChildAt(0).setLayoutParams(new RelativeLayout.
                        LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void searchEntryViewHidden(BaseActivity activity) {
        if (mActive) {
            FlingFragment flingFragment = (FlingFragment)
                    activity.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
            View flingCollapsedButtonView = ((SearchContext)activity).getActivity()
                    .findViewById(R.id.fling_collapsed_button);
            if (null != flingFragment) {
                View flingFragmentView = flingFragment.getView();
                if (null != flingFragmentView) {
                    // Mirrors searchEntryViewVisible: the collapsed button comes back only while
                    // the tray is collapsed, and the intercept layout's child keeps the full-size
                    // params set there.
                    if ((flingFragment.getFlingManager().isCollapsed()) && (null != flingCollapsedButtonView)) {
                        flingCollapsedButtonView.setVisibility(View.VISIBLE);
                    }
                    flingFragmentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void resultItemBuilt(BaseActivity activity,
                                ViewGroup productViewGroup,
                                View touchTarget,
                                ImageView imageView,
                                String asin) {
        if (mActive) {
            // The rank is used before it is incremented, so the first item after construction or
            // reset gets rank 1, the second gets 2, and so on.
            FlingIntegration.hookUpProductView(activity, imageView, productViewGroup, touchTarget, asin, mFlingRank);

            // Increment the fling rank by 1
            ++mFlingRank;
        }
    }

    public void searchPageRenderCompleted(BaseActivity activity,
                                                 View searchListView) {
        if (mActive) {
            // Forwards only while the detector is running, so a render that finishes before
            // detection starts or after it stops is ignored.
            if (mSearchCompletionDetector != null && mSearchCompletionDetector.isRunning()) {
                mSearchCompletionDetector.onSearchPageRenderComplete();
            }
        }
    }

    private void enable() {
        if (mSearchCompletionDetector != null) {
            mSearchCompletionDetector.startDetection();
        }
    }

    private void disable() {
        if (mSearchCompletionDetector != null) {
            mSearchCompletionDetector.stopDetection();
        }
    }
}
