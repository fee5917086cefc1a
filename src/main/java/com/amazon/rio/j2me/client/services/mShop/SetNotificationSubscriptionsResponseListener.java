package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the setNotificationSubscriptions call of the mShop service.
 */
public interface SetNotificationSubscriptionsResponseListener extends ResponseListener {

    void completed(SetNotificationSubscriptionsResponse response, ServiceCall sc);
}
