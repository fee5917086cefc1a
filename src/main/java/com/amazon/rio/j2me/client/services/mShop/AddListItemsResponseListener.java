package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the AddListItems call of the mShop service
 *
 */
public interface AddListItemsResponseListener
extends ResponseListener
    {
    /**
     * Called only on success; failures arrive through the error method inherited from
     * ResponseListener.
     */
    public void completed(AddListItemsResponse response, ServiceCall sc);
    }
