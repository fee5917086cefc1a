package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.List;

/**
 * ResponseListener of the itemGrid call of the mShop service.
 */
public interface ItemGridResponseListener extends ResponseListener {

    void completed(List<GenericCell> response, ServiceCall sc);
}
