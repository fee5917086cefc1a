package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the declareAge call of the mShop service.
 */
public interface DeclareAgeResponseListener extends ResponseListener {

    void completed(Null response, ServiceCall sc);
}
