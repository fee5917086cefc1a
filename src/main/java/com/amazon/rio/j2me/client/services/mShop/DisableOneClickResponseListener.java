package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the disableOneClick call of the mShop service.
 */
public interface DisableOneClickResponseListener extends ResponseListener {

    void completed(Boolean response, ServiceCall sc);
}
