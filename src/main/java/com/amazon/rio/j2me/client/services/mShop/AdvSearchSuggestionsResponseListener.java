package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the advSearchSuggestions call of the mShop service.
 */
public interface AdvSearchSuggestionsResponseListener extends ResponseListener {

    void completed(AdvSearchSuggestionsResponse response, ServiceCall sc);
}
