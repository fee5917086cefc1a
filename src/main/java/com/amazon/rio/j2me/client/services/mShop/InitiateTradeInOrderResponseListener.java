package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the initiateTradeInOrder call of the mShop service.
 */
public interface InitiateTradeInOrderResponseListener extends ResponseListener {

    void completed(TradeInOrderResponse response, ServiceCall sc);
}
