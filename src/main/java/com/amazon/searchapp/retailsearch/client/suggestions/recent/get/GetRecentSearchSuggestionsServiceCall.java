/*
 * Turns a recent-search request into a GET of /recent-searches on the client's base URL, with the
 * request's values as query parameters, and reads the answer as SearchSuggestions.
 */
package com.amazon.searchapp.retailsearch.client.suggestions.recent.get;

import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsListener;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2Client;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.HttpMethod;
import com.amazon.searchapp.retailsearch.client.web.ServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;

/**
 * Asks the completion service for the customer's recent searches.
 */
public class GetRecentSearchSuggestionsServiceCall extends ServiceCall<SearchSuggestions> {

    private final GetRecentSearchSuggestionsRequest request;

    public GetRecentSearchSuggestionsServiceCall(final SearchSuggestionsV2Client client,
            final GetRecentSearchSuggestionsRequest request, final SearchSuggestionsListener listener) {
        // A null body means nothing is written to the connection.
        super(client, listener, HttpMethod.GET.getName(), "/recent-searches", null, SearchSuggestions.class,
                client.getObjectParser());
        this.request = request;
    }

    /**
     * The request's own parameters are set before super adds the client's defaults, and super adds
     * only keys not already present, so a request value wins. For example, a client default of
     * limit=10 with a request limit of 5 sends limit=5.
     */
    @Override
    protected void buildParameters(final CollectionMap<String, String> params) throws ServiceException {
        set(params, "prefix", request.getPrefix());
        set(params, "alias", request.getSearchAlias());
        set(params, "node", request.getBrowseNode());
        set(params, "event", request.getEvent());
        set(params, "lop", request.getLanguageOfPreference());
        set(params, "site-variant", request.getSiteVariant());
        set(params, "mid", request.getMarketplaceId());
        if (request.getLimit() > 0) {
            params.set("limit", String.valueOf(request.getLimit()));
        }
        super.buildParameters(params);
    }

    /**
     * Skips null and empty values, so an unset field drops out of the URL instead of being sent as
     * name=.
     */
    private static void set(final CollectionMap<String, String> params, final String name, final String value) {
        if (value != null && !value.isEmpty()) {
            params.set(name, value);
        }
    }
}
