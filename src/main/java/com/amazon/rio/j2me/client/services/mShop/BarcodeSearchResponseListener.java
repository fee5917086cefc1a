package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the barcodeSearch call of the mShop service: each part of the reply as it is decoded,
 * then completed.
 */
public interface BarcodeSearchResponseListener extends ResponseListener {

    void receivedExactMatch(SearchResult searchResult, ServiceCall sc);

    void receivedCounts(SearchResultsCounts counts, ServiceCall sc);

    void receivedSearchResult(SearchResult searchResult, int index, ServiceCall sc);

    void receivedImage(byte[] image, int index, ServiceCall sc);

    void completed(ServiceCall sc);

}
