package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the c2cCreateContactContext call of the mShop service.
 */
public interface C2cCreateContactContextResponseListener extends ResponseListener {

    void completed(C2CCreateContactContextResponse response, ServiceCall sc);
}
