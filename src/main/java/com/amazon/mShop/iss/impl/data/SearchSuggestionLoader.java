/*
 * Chainable setters collect the request fields. Each of the three request methods then builds a
 * fresh client from clientId, sessionId, directedId, event and a SearchSuggestionsCallInterceptor,
 * creates its service call and executes it on the calling thread. The setters must be called
 * before the request method, because the fields are read at that moment. A ServiceException is
 * logged together with its call and gives null; other exceptions propagate.
 */
package com.amazon.mShop.iss.impl.data;

import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.searchapp.retailsearch.client.suggestions.Event;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2Client;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2ServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.delete.DeleteSearchSuggestionServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.get.GetRecentSearchSuggestionsServiceCall;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;

import javax.inject.Inject;

/**
 * Loads suggestions from the completion service on the calling thread: the suggestions of a
 * prefix, the customer's recent searches, or the deletion of one. A failed call is logged and
 * gives null.
 */
public class SearchSuggestionLoader {

    @Inject
    Logger logger;

    /**
     * Fields start null, and limit starts at 0. They keep their values across requests, so one
     * loader can repeat a request with the same settings.
     */
    private String searchAlias;
    private String query;
    private String sessionId;
    private String directedId;
    private String clientId;
    private Event event;
    private int limit;
    private String deleteUrl;

    public SearchSuggestionLoader() {
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    public SearchSuggestionLoader setSearchAlias(final String searchAlias) {
        this.searchAlias = searchAlias;
        return this;
    }

    public SearchSuggestionLoader setQuery(final String query) {
        this.query = query;
        return this;
    }

    public SearchSuggestionLoader setSessionId(final String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SearchSuggestionLoader setDirectedId(final String directedId) {
        this.directedId = directedId;
        return this;
    }

    public SearchSuggestionLoader setClientID(final String clientId) {
        this.clientId = clientId;
        return this;
    }

    public SearchSuggestionLoader setEvent(final Event event) {
        this.event = event;
        return this;
    }

    /**
     * Read only by getRecentSearchSuggestions; it is 0 unless set.
     */
    public SearchSuggestionLoader setLimit(final int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Read only by deleteRecentSearchSuggestions.
     */
    public SearchSuggestionLoader setDeleteUrl(final String deleteUrl) {
        this.deleteUrl = deleteUrl;
        return this;
    }

    /**
     * A new client is built for every request, so a setter called between requests takes effect on
     * the next one.
     */
    private SearchSuggestionsV2Client client() {
        return new SearchSuggestionsV2Client.Builder()
                .setClientId(clientId)
                .setSessionId(sessionId)
                .setDirectedId(directedId)
                .setEvent(event)
                .setServiceCallInterceptor(new SearchSuggestionsCallInterceptor())
                .build();
    }

    public SearchSuggestions getSearchSuggestions() {
        // The alias comes before the query here; the third argument is null.
        final SearchSuggestionsV2ServiceCall call = client().searchSuggestions(searchAlias, query, null);
        try {
            return call.execute();
        } catch (ServiceException e) {
            logger.suggestionsV2SRDSError(e.getMessage(), e, call);
            return null;
        }
    }

    public SearchSuggestions getRecentSearchSuggestions() {
        // Here query comes before searchAlias, the reverse of searchSuggestions. The event is sent
        // as its value, or as null when none was set, together with limit.
        final GetRecentSearchSuggestionsServiceCall call = client().getRecentSearchSuggestions(query, searchAlias,
                null, event == null ? null : event.getValue(), limit, null);
        try {
            return call.execute();
        } catch (ServiceException e) {
            logger.recentSearchSuggestionsError(e.getMessage(), e, call);
            return null;
        }
    }

    public SearchSuggestions deleteRecentSearchSuggestions() {
        // Apart from the fields the client uses, only deleteUrl is read here.
        final DeleteSearchSuggestionServiceCall call = client().deleteSuggestions(deleteUrl, null);
        try {
            return call.execute();
        } catch (ServiceException e) {
            // Each request logs failures through its own logger method, so the three kinds of
            // failure stay distinguishable.
            logger.deleteRecentSearchSuggestionsError(e.getMessage(), e, call);
            return null;
        }
    }
}
