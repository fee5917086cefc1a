package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getShovelers call of the mShop service.
 */
public interface GetShovelersResponseListener extends ResponseListener {

    void completed(GetShovelersResponse response, ServiceCall sc);
}
