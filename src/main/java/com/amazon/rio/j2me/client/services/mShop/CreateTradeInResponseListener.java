package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the createTradeIn call of the mShop service.
 */
public interface CreateTradeInResponseListener extends ResponseListener {

    void completed(CreateTradeInResponse response, ServiceCall sc);
}
