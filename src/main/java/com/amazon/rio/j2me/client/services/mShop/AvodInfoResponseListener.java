package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the avodInfo call of the mShop service.
 */
public interface AvodInfoResponseListener extends ResponseListener {

    void completed(AvodInfoResponse response, ServiceCall sc);
}
