package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the redeemDeal call of the mShop service: the redeemed deal, then the end of
 * the reply.
 */
public interface RedeemDealResponseListener extends ResponseListener {

    void receivedDeal(Deal deal, ServiceCall sc);

    void completed(ServiceCall sc);
}
