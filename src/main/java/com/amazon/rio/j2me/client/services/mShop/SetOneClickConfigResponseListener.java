package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the setOneClickConfig call of the mShop service.
 */
public interface SetOneClickConfigResponseListener extends ResponseListener {

    void completed(OneClickConfigResponse response, ServiceCall sc);
}
