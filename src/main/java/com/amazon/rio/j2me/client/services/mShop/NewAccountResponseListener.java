package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the newAccount call of the mShop service.
 */
public interface NewAccountResponseListener extends ResponseListener {

    void completed(LoginResponse response, ServiceCall sc);
}
