package com.amazon.mShop.search;

/**
 * A view that holds the search results and shows the query they are for.
 */
public interface SearchResultsContainer {

    /**
     * Shows the query as the one that the results are for.
     */
    void setSearchTerm(String searchTerm);

    void showSearchBar();

    void hideSearchBar();
}
