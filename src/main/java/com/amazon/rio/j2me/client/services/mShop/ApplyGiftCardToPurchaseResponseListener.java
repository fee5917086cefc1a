package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the applyGiftCardToPurchase call of the mShop service.
 */
public interface ApplyGiftCardToPurchaseResponseListener extends ResponseListener {

    void completed(PurchaseOrderResponse response, ServiceCall sc);
}
