/*
 * Callback for the add-new-shipping-address call, handed the resulting purchase order and the
 * service call that produced it.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface AddNewShippingAddressResponseListener extends ResponseListener {
    void completed(PurchaseOrderResponse response, ServiceCall sc);
}
