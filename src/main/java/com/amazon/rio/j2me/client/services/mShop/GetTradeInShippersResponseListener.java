package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getTradeInShippers call of the mShop service.
 */
public interface GetTradeInShippersResponseListener extends ResponseListener {

    void completed(GetTradeInShippersResponse response, ServiceCall sc);
}
