package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the echo call of the mShop service.
 */
public interface EchoResponseListener extends ResponseListener {

    void completed(String response, ServiceCall sc);
}
