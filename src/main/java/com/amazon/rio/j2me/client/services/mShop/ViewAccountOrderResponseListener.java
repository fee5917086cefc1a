package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the viewAccountOrder call of the mShop service.
 */
public interface ViewAccountOrderResponseListener extends ResponseListener {

    void completed(AccountOrder response, ServiceCall sc);
}
