package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the mobileInStoreDeal call of the mShop service.
 */
public interface MobileInStoreDealResponseListener extends ResponseListener {

    void completed(MobileInStoreDealResponse response, ServiceCall sc);
}
