package com.amazon.retailsearch.android.api.display.results;

import android.app.Activity;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetSlot;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemBuildListener;
import com.amazon.retailsearch.android.api.display.results.listeners.ResultItemSelectionListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.retailsearch.android.api.display.results.listeners.UrlLoadListener;
import com.amazon.retailsearch.android.ui.results.layout.SearchErrorListener;
import com.amazon.retailsearch.interaction.AddToCartInteractionListener;
import com.amazon.retailsearch.metrics.SearchMetricsListener;
import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * The search results display that a host screen inflates (see
 * {@link com.amazon.retailsearch.android.api.display.RetailSearchDisplayComponentProvider}): it runs
 * searches and tells the registered listeners what happens on the results page.
 */
public interface ResultsDisplay {

    /**
     * Runs a search for the query and shows its results.
     */
    void search(RetailSearchQuery query);

    /**
     * @return whether the display now shows another query than the given one (e.g. after the user
     *         refined the results)
     */
    boolean isSearchQueryChanged(RetailSearchQuery query);

    void addListener(ResultItemSelectionListener listener);

    void addListener(SearchChangedListener listener);

    void addListener(SearchMetricsListener listener);

    void addListener(AddToCartInteractionListener listener);

    void addListener(ResultItemBuildListener listener);

    void addListener(SearchPageLoadListener listener);

    void addListener(SearchErrorListener listener);

    void addListener(UrlLoadListener listener);

    void removeListener(ResultItemSelectionListener listener);

    void removeListener(SearchChangedListener listener);

    void removeListener(SearchMetricsListener listener);

    void removeListener(AddToCartInteractionListener listener);

    void removeListener(ResultItemBuildListener listener);

    void removeListener(SearchPageLoadListener listener);

    void removeListener(SearchErrorListener listener);

    void removeListener(UrlLoadListener listener);

    void removeAllListeners();

    /**
     * Hands the registered listeners on to the widgets of the results page.
     */
    void setWidgetListeners();

    /**
     * Offers an external widget for a slot of the results page; the slot shows the first of its
     * candidates that wants to be shown in the current search state.
     */
    void addCandidateWidget(ExternalSearchWidget widget, ExternalSearchWidgetSlot slot);

    /**
     * Takes the display out of the activity's view tree.
     *
     * @throws IllegalStateException when the display is not in a view tree
     */
    void removeResultsDisplay(Activity activity);
}
