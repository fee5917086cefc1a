package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the midHome call of the mShop service.
 */
public interface MidHomeResponseListener extends ResponseListener {

    void completed(MIDHomeResponse response, ServiceCall sc);
}
