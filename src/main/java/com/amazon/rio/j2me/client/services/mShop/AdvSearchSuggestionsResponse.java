/*
 * Holds the decoded advSearchSuggestions reply that AdvSearchSuggestionsClientRequestReply passes
 * to completed().
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class AdvSearchSuggestionsResponse {
    /**
     * A raw Vector, so each element must be cast when read.
     */
    private Vector suggestions;
    private String query;

    public Vector getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(final Vector value) {
        this.suggestions = value;
    }

    public void setQuery(final String value) {
        this.query = value;
    }
}
