package com.amazon.mShop.iss.api.display.widgets;

/**
 * ISSWidgetHandler is used by ISS Widgets to interact with the main ISS handler
 */

public interface ISSWidgetHandler {

    /**
     * Method to start search with the given keyword, search term and reftag
     *
     * @param keyword the suggested keyword
     * @param searchTerm the search term that this keyword belongs to
     * @param reftag the associated refTag
     */
    void onStartSearch(String keyword, String searchTerm, String reftag);

    /**
     * Method to remove any cached suggestions that matches with the given search term
     *
     * @param searchTerm the search term for the suggestions that should be removed from the local cache.
     * @param refTag for analytical purposes.
     */
    void clearCachedSuggestions(final String searchTerm, final String refTag);
}
