/*
 * Holds the query and optional category of a search the service asks the app to run, filled by
 * Jackson from JSON with unknown fields ignored.
 */
package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Runs a search for the recognized query, optionally in a category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenSearch extends Action {
    private String query;
    /**
     * This is null when the search is not limited to a category.
     */
    private String category;

    public String getQuery() {
        return query;
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }
}
