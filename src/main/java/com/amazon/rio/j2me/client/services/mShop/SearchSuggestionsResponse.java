/*
 * Holds the Vector of decoded suggestions, which the suggestions reply sets before reaching the
 * listener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class SearchSuggestionsResponse {
    private Vector suggestions;

    public Vector getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(final Vector value) {
        this.suggestions = value;
    }
}
