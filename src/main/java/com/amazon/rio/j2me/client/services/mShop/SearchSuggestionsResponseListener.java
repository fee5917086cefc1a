package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the searchSuggestions call of the mShop service.
 */
public interface SearchSuggestionsResponseListener extends ResponseListener {

    void completed(SearchSuggestionsResponse response, ServiceCall sc);
}
