/*
 * Sends the completion service a GET to PATH, with the request's fields as query parameters. The
 * constructor dereferences the client to get its object parser, and buildParameters reads the
 * stored request, so neither may be null.
 */
package com.amazon.searchapp.retailsearch.client.suggestions;

import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;

/**
 * Asks the completion service for the suggestions of a prefix.
 */
public class SearchSuggestionsV2ServiceCall extends ServiceCall<SearchSuggestions> {

    static final String PATH = "/suggestions";

    private final SearchSuggestionsV2Request request;

    public SearchSuggestionsV2ServiceCall(final SearchSuggestionsV2Client client, final SearchSuggestionsV2Request request,
            final SearchSuggestionsListener listener) {
        // The client is used while the super arguments are evaluated, so a null client throws a
        // NullPointerException here.
        super(client, listener, HttpMethod.GET.getName(), PATH, null, SearchSuggestions.class, client.getObjectParser());
        this.request = request;
    }

    public SearchSuggestionsV2Request getRequest() {
        return request;
    }

    @Override
    protected void buildParameters(final CollectionMap<String, String> params) throws ServiceException {
        set(params, "prefix", request.getPrefix());
        set(params, "alias", request.getSearchAlias());
        set(params, "session-id", request.getSessionId());
        set(params, "customer-id", request.getDirectId());
        set(params, "site-variant", request.getSiteVariant());
        set(params, "lop", request.getLanguageOfPreference());
        set(params, "event", request.getEvent() == null ? null : request.getEvent().getValue());
        // Only a positive version is sent; for example, 2 becomes version=2.
        if (request.getVersion() > 0) {
            params.set("version", String.valueOf(request.getVersion()));
        }
        // The suggestion parameters are set first, then the superclass adds its own.
        super.buildParameters(params);
    }

    /**
     * Skips null and empty values, so a prefix of "" adds no "prefix" parameter.
     */
    static void set(final CollectionMap<String, String> params, final String name, final String value) {
        if (value != null && !value.isEmpty()) {
            params.set(name, value);
        }
    }
}
