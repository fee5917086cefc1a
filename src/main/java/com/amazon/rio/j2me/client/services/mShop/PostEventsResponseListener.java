package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the postEvents call of the mShop service.
 */
public interface PostEventsResponseListener extends ResponseListener {

    void completed(PostEventsResponse response, ServiceCall sc);
}
