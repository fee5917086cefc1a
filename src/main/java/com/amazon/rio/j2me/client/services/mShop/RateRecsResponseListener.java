package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the rateRecs call of the mShop service.
 */
public interface RateRecsResponseListener extends ResponseListener {

    void completed(RateRecsResponse response, ServiceCall sc);
}
