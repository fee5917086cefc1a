package com.amazon.searchapp.retailsearch.client.suggestions;

import com.amazon.searchapp.retailsearch.client.web.ServiceCallListener;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;

/**
 * Receives the suggestions (or the error) of a suggestions call.
 */
public interface SearchSuggestionsListener extends ServiceCallListener<SearchSuggestions> {
}
