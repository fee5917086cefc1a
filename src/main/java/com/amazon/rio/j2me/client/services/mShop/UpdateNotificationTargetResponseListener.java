package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the updateNotificationTarget call of the mShop service.
 */
public interface UpdateNotificationTargetResponseListener extends ResponseListener {

    void completed(UpdateNotificationTargetResponse response, ServiceCall sc);
}
