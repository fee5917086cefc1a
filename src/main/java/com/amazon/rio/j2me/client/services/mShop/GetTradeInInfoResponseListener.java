package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getTradeInInfo call of the mShop service.
 */
public interface GetTradeInInfoResponseListener extends ResponseListener {

    void completed(GetTradeInInfoResponse response, ServiceCall sc);
}
