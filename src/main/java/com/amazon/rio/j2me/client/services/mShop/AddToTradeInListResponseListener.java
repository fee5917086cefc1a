package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the addToTradeInList call of the mShop service.
 */
public interface AddToTradeInListResponseListener extends ResponseListener {

    void completed(TradeInList response, ServiceCall sc);
}
