package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getRecommendedItems call of the mShop service: each part of the reply as it is decoded,
 * then completed.
 */
public interface GetRecommendedItemsResponseListener extends ResponseListener {

    void receivedAvailableCount(Integer availableCount, ServiceCall sc);

    void receivedSearchResult(SearchResult searchResult, int index, ServiceCall sc);

    void receivedImage(byte[] image, int index, ServiceCall sc);

    void receivedCategoryResult(CategoryResult categoryResult, int index, ServiceCall sc);

    void receivedNoRecommendationsExplanation(String reason, ServiceCall sc);

    void completed(ServiceCall sc);

}
