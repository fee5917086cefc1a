package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the buyAsin call: the purchase order that the bought item starts.
 */
public interface BuyAsinResponseListener extends ResponseListener {
    void completed(PurchaseOrderResponse response, ServiceCall sc);
}

