package com.amazon.retailsearch.android.api.display;

import android.view.View;
import android.view.ViewStub;

import com.amazon.retailsearch.R;
import com.amazon.retailsearch.android.api.display.input.SearchEntry;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.ui.search.AbstractResultsDisplay;
import com.amazon.retailsearch.android.ui.search.SearchResultView;

/**
 * Entry point of the search display components for host screens.
 */
public final class RetailSearchDisplayComponentProvider {

    private RetailSearchDisplayComponentProvider() {
    }

    /**
     * Inflates the search results view in place of the stub (the stub's own layout when it names
     * one, else the SDK's results layout).
     *
     * @return the display of the inflated results view
     */
    public static ResultsDisplay inflateResultsDisplay(final ViewStub stub) {
        if (stub.getLayoutResource() == 0) {
            stub.setLayoutResource(R.layout.rs_results_display);
        }
        final View view = stub.inflate();
        final SearchResultView searchResultView = view instanceof SearchResultView
                ? (SearchResultView) view
                : (SearchResultView) view.findViewById(R.id.rs_search_result_view);
        return new AbstractResultsDisplay(view, searchResultView);
    }

    /**
     * Inflates the search box in place of the stub (the stub's own layout when it names one, else
     * the SDK's search entry layout).
     *
     * @return the inflated search entry
     */
    public static SearchEntry inflateSearchEntry(final ViewStub stub) {
        if (stub.getLayoutResource() == 0) {
            stub.setLayoutResource(R.layout.rs_search_entry_view);
        }
        final View view = stub.inflate();
        return view instanceof SearchEntry
                ? (SearchEntry) view
                : (SearchEntry) view.findViewById(R.id.rs_search_entry_view);
    }
}
