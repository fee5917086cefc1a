package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the removeListItems call of the mShop service.
 */
public interface RemoveListItemsResponseListener extends ResponseListener {

    void completed(RemoveListItemsResponse response, ServiceCall sc);
}
