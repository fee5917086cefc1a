package com.amazon.mShop.iss.impl.data.api;

import com.amazon.searchapp.retailsearch.client.suggestions.Event;
import com.amazon.searchapp.retailsearch.model.PersonalizedSuggestions;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;

/**
 * Source of search, recent-search and personalized suggestions. Several methods take a forceRecalc
 * flag, and there are two clearCachedSuggestions overloads: one for all entries, one for a single
 * marketplace and device type.
 */
public interface SearchSuggestionsDataClient {

    /**
     * Has access to the search engine server. Fetches suggestions.
     */
    SearchSuggestions getSearchSuggestions(String keywords, String deviceType, String marketplaceId, Event metricEvent, boolean forceRecalc);

    /**
     * clear any local caching
     */
    void clearCachedSuggestions();

    SearchSuggestions getRecentSearchSuggestionsCached(String keywords, String deviceType, boolean forceRecalc);

    /**
     * The parameter order differs from the overload above: prefix and marketplaceId come before
     * deviceType.
     */
    SearchSuggestions getSearchSuggestions(String keywords, String prefix, String marketplaceId, String deviceType, String sessionId);

    void clearCachedSuggestions(String marketplaceId, String deviceType);

    boolean deleteRecentSearch(String keywords);

    PersonalizedSuggestions getPersonalizedSuggestions(String appScope, boolean forceRecalc);

    /**
     * Delete personalized suggestions for given appscope and return the suggestions fetching WS response
     * @param appScope customer id
     */
    PersonalizedSuggestions deletePersonalizedSuggestions(String appScope, String marketplaceId);

}
