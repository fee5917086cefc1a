package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the createList call of the mShop service.
 */
public interface CreateListResponseListener extends ResponseListener {

    void completed(CreateListResponse response, ServiceCall sc);
}
