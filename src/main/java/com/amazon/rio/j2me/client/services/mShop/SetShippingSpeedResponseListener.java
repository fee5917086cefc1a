package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the setShippingSpeed call of the mShop service.
 */
public interface SetShippingSpeedResponseListener extends ResponseListener {

    void completed(AccountOrder response, ServiceCall sc);
}
