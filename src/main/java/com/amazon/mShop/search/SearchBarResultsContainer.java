/*
 * Vertical layout of a single-line text bar above the given results view, with the results taking
 * all the height the bar leaves. Tapping the bar shows the search entry view with the activity's
 * current intent, but only when the activity is a SearchContext.
 */
package com.amazon.mShop.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;

/**
 * The search results with a search bar above them that shows the query; a tap on the bar opens the
 * search entry view of the search screen.
 */
public class SearchBarResultsContainer extends LinearLayout implements SearchResultsContainer {

    private final TextView mSearchBar;

    public SearchBarResultsContainer(final Activity activity, final View resultsView) {
        super(activity);
        setOrientation(VERTICAL);
        mSearchBar = new TextView(activity);
        mSearchBar.setId(R.id.rs_search_bar);
        mSearchBar.setHint(R.string.rs_search_bar_hint);
        mSearchBar.setSingleLine(true);
        mSearchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (activity instanceof SearchContext) {
                    ((SearchContext) activity).showSearchEntryView(activity.getIntent(), true);
                }
            }
        });
        addView(mSearchBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes the results fill whatever space the bar leaves, so when
        // the bar is hidden they take that space too.
        addView(resultsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    public void setSearchTerm(final String searchTerm) {
        mSearchBar.setText(searchTerm);
    }

    @Override
    public void showSearchBar() {
        mSearchBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchBar() {
        // GONE rather than INVISIBLE, so the hidden bar frees its space for the results.
        mSearchBar.setVisibility(View.GONE);
    }
}
