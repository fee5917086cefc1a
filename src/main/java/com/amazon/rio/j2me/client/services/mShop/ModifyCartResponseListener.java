package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the modifyCart call of the mShop service.
 */
public interface ModifyCartResponseListener extends ResponseListener {

    void completed(CartItems response, ServiceCall sc);
}
