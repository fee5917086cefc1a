package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the getPushNotifications call of the mShop service.
 */
public interface GetPushNotificationsResponseListener extends ResponseListener {

    void completed(GetPushNotificationsResponse response, ServiceCall sc);
}
