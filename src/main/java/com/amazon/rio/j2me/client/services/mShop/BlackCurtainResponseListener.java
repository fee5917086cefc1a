package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the blackCurtain call of the mShop service.
 */
public interface BlackCurtainResponseListener extends ResponseListener {

    void completed(BlackCurtainResponse response, ServiceCall sc);
}
