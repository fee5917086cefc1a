package com.amazon.mShop.iss.api.display;

import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Adapter for the search suggestions list.
 */
public interface  ISSListViewAdapter extends Filterable, ListAdapter, SpinnerAdapter {

    /**
     * Method to process ISS query and determine if the query returns search result(s). If yes, display the search result(s).
     * Otherwise, display suggestion(s).
     *
     * @param query the query to be processed
     */
    void processQuery(RetailSearchQuery query);


    /**
     * This method will filter out results received thus far and can be used when the ISS view is unmounted from the visual display.
     */
    void resetFilterState();

    /**
     * Determines the maximum number of items that the client would like the ISS to display.
     *
     * @param maxItemsToDisplay the maximum number of items that the client would like the ISS to display.
     */
    void setMaxItemsToDisplay(int maxItemsToDisplay);

    /**
     * Implements the click view method.
     * @param iPosition the position at which a suggestion was tapped upon
     */
    void clickView(int iPosition);

    /**
     * Filters the given suggestion.
     * @param suggestion charSequence to apply within a filter protocol
     */
    void filter(final CharSequence suggestion);

    /**
     * Implement this method when you can be alerted of changes in the incorporating data set.
     */
    void notifyDataSetChanged();

    /**
     * Notifies this adapter that the search box has been changed.
     *
     * @param searchQuery the current text in search box
     */
    void notifySearchBoxChanged(CharSequence searchQuery);

}
