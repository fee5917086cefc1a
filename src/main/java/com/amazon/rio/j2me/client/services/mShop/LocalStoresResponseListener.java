package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Listener for the local stores call. completed() runs only when the reply is not an error
 * response; otherwise error() receives the ApplicationException.
 */
public interface LocalStoresResponseListener extends ResponseListener {
    /**
     * Called on completion of the service call if no exceptions occurred at
     * this point
     * LocalStores response
     * 
     * LocalStoresResponse
     * 	storeInfos List<LocalStoreInfo> : list of stores
     * 		storeId String : StoreID
     * 		name String : Name of the store.
     * 		locationDescription String : Location description for this store.
     * 		address Address : Address of the store.
     * 
     */
    public void completed(LocalStoresResponse response, ServiceCall sc);
}
