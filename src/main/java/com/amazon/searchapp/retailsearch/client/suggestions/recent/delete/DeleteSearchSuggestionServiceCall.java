/*
 * Sends a POST to the delete URL of a recent search; the answer, read as SearchSuggestions, goes
 * to the listener.
 */
package com.amazon.searchapp.retailsearch.client.suggestions.recent.delete;

import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsListener;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2Client;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;

/**
 * Deletes a recent search through its delete URL; the service answers with the remaining recent
 * searches.
 */
public class DeleteSearchSuggestionServiceCall extends ServiceCall<SearchSuggestions> {

    public DeleteSearchSuggestionServiceCall(final SearchSuggestionsV2Client client,
            final DeleteSearchSuggestionRequest request, final SearchSuggestionsListener listener) {
        // An empty body, unlike null, is still written, so the POST carries zero bytes. A delete
        // URL with a scheme is sent as given; any other is appended to the client's base URL.
        super(client, listener, HttpMethod.POST.getName(), request.getDeleteUrl(), "", SearchSuggestions.class,
                client.getObjectParser());
    }
}
