package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getSimilarItems call of the mShop service: each part of the reply as it is decoded,
 * then completed.
 */
public interface GetSimilarItemsResponseListener extends ResponseListener {

    void aboutToReceiveArrayOfSize(int size, ServiceCall sc);

    void receivedTotalCount(Integer totalCount, ServiceCall sc);

    void receivedSimilarItem(SearchResult similarItem, int index, ServiceCall sc);

    void receivedDatasetInfo(KeyValuePair datasetInfo, ServiceCall sc);

    void completed(ServiceCall sc);

}
