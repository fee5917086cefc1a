package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * The set-gift-options reply arrives as a PurchaseOrderResponse, the same type its request wrapper
 * decodes.
 */
public interface SetGiftOptionsResponseListener extends ResponseListener {
    /**
     * Called by the service client when the service call completed with a result.
     * <p>
     *
     * @param result
     *            The result of the service call.
     * @param serviceCall
     *            The context description of the service call.
     */
    void completed(PurchaseOrderResponse result, ServiceCall serviceCall);
}
