package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * ResponseListener of the toggleMarketplaceNotifications call of the mShop service.
 */
public interface ToggleMarketplaceNotificationsResponseListener extends ResponseListener {

    void completed(ToggleMarketplaceNotificationsResponse response, ServiceCall sc);
}
