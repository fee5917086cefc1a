package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the photoSearch call of the mShop service.
 */
public interface PhotoSearchResponseListener extends ResponseListener {

    void completed(List<SearchResult> response, ServiceCall sc);
}
