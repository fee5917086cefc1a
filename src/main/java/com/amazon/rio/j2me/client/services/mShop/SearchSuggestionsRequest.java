/*
 * Holds the query text and the maximum suggestion count of one suggestions request; the request
 * reply reads both through the getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class SearchSuggestionsRequest {
    private int maxSuggestions;
    private String query;

    public void setMaxSuggestions(final int value) {
        this.maxSuggestions = value;
    }

    public void setQuery(final String value) {
        this.query = value;
    }

    public int getMaxSuggestions() {
        return maxSuggestions;
    }

    public String getQuery() {
        return query;
    }
}
