package com.amazon.searchapp.retailsearch.client.suggestions;

/**
 * Kinds of suggestions a client may ask for.
 */
public enum SuggestionTypes {
    KEYWORD,
    WIDGET
}
