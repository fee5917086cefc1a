package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the basicProducts call of the mShop service.
 */
public interface BasicProductsResponseListener extends ResponseListener {

    void completed(BasicProductsResponse response, ServiceCall sc);
}
