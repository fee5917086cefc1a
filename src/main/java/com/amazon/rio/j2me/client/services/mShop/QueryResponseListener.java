package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the query call of the mShop service: each part of the reply as it is decoded,
 * then completed.
 */
public interface QueryResponseListener extends ResponseListener {

    void aboutToReceiveArrayOfSize(int size, ServiceCall sc);

    void receivedQueryDescriptor(QueryDescriptor queryDescriptor, ServiceCall sc);

    void receivedCounts(SearchResultsCounts counts, ServiceCall sc);

    void receivedSearchResult(SearchResult searchResult, int index, ServiceCall sc);

    void receivedCategoryResult(CategoryResult categoryResult, int index, ServiceCall sc);

    void receivedImage(byte[] data, int index, ServiceCall sc);

    void completed(ServiceCall sc);

}
