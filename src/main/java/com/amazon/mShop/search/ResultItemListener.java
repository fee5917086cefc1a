package com.amazon.mShop.search;

import android.app.Activity;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.DetailsPageLauncher;
import com.amazon.mobile.mash.navigate.FragmentStack;
import com.amazon.retailsearch.android.api.display.results.item.RetailSearchResultItem;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemSelectionListener;
import com.amazon.retailsearch.android.ui.search.SearchResultView;

/**
 * Opens the detail page of a selected search result: in the search screen's fragment stack when
 * the screen has one, else as a detail page activity. Subclasses may open some items elsewhere
 * ({@link #openView}).
 */
public class ResultItemListener implements ResultItemSelectionListener {

    private final SearchContext mSearchContext;
    private final SearchFragmentStackContext mFragmentStackContext;
    private final SearchTransitionHelper mSearchTransitionHelper;
    private FragmentStack mFragmentStack;
    private SearchResultView mSearchResultView;
    private RetailSearchResultItem mSplitviewResultItem;

    public ResultItemListener(final SearchContext searchContext, final SearchFragmentStackContext fragmentStackContext,
            final SearchTransitionHelper searchTransitionHelper) {
        mSearchContext = searchContext;
        mFragmentStackContext = fragmentStackContext;
        mSearchTransitionHelper = searchTransitionHelper;
    }

    @Override
    public void onResultItemSelected(final RetailSearchResultItem resultItem) {
        if (openView(resultItem)) {
            return;
        }
        final String detailPageUrl = resultItem.getDetailPageUrlPath();
        if (mFragmentStackContext != null && mFragmentStack != null) {
            mFragmentStackContext.openDetailPage(detailPageUrl, false, true);
            if (mSearchResultView != null && mFragmentStackContext.isSplitViewEnabled()) {
                mSearchResultView.openSplitView(resultItem.getAsin());
            }
        } else {
            final Activity activity = mSearchContext.getActivity();
            activity.startActivity(DetailsPageLauncher.getUdpIntent(activity, detailPageUrl, ClickStreamTag.ORIGIN_SEARCH, -1));
        }
        // Kept only while the item shows beside the results, so that the screen can reopen it.
        mSplitviewResultItem = mSearchResultView != null && mSearchResultView.isInSplitView() ? resultItem : null;
    }

    /**
     * Opens the item in a view of the subclass's own.
     *
     * @return whether the item was opened; false leaves it to the detail page
     */
    protected boolean openView(final RetailSearchResultItem resultItem) {
        return false;
    }

    protected SearchContext getSearchContext() {
        return mSearchContext;
    }

    /**
     * @return the item shown in split view, or null
     */
    public RetailSearchResultItem getSplitviewResultItem() {
        return mSplitviewResultItem;
    }

    /**
     * @param fragmentStack the stack that shows detail pages on the search screen
     */
    public void setFragmentStack(final FragmentStack fragmentStack) {
        mFragmentStack = fragmentStack;
    }

    public void setSearchResultView(final SearchResultView searchResultView) {
        mSearchResultView = searchResultView;
    }
}
