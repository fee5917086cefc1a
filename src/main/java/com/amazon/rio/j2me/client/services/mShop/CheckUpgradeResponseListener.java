package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the checkUpgrade call of the mShop service.
 */
public interface CheckUpgradeResponseListener extends ResponseListener {

    void completed(UpgradeResponse response, ServiceCall sc);
}
