package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the deals call of the mShop service.
 */
public interface DealsResponseListener extends ResponseListener {

    void completed(List<Deal> response, ServiceCall sc);
}
