/*
 * Declares a suggestion source that returns suggestion items for keywords and a customer, clears
 * cached suggestions, and deletes past searches.
 */
package com.amazon.mShop.iss.impl.data.api;

import com.amazon.mShop.iss.impl.data.SuggestionDataItem;

import java.util.List;

public interface SearchSuggestionsDataProvider {

    void clearCachedSuggestions(String customerId, String keywords);

    List<SuggestionDataItem> getSuggestions(String keywords, String customerId, boolean realTimeUpdates, String deviceType, String sessionId);

    boolean deletePastSearches(String customerId, String keywords);

}
