package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getSubscriptionStatus call of the mShop service.
 */
public interface GetSubscriptionStatusResponseListener extends ResponseListener {

    void completed(GetSubscriptionStatusResponse response, ServiceCall sc);
}
