package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the getTradeInList call of the mShop service.
 */
public interface GetTradeInListResponseListener extends ResponseListener {

    void completed(GetTradeInListResponse response, ServiceCall sc);
}
