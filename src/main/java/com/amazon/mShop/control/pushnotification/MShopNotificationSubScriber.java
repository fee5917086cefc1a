package com.amazon.mShop.control.pushnotification;

import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Subscribe for push notification registration status.
 */
public class MShopNotificationSubScriber implements NotificationSubscriber{

    /**
     * This is called after call back catches exception.
     *
     * @param error the error
     * @param call the call
     */
    @Override
    public void onError(Exception error, ServiceCall call) {
    }

    /**
     * Does nothing for a marketplace toggle, whether it succeeded or failed. Subclasses override
     * it to react.
     */
    @Override
    public void onMarketplaceToggled(String marketplaceName, boolean isMarketplaceSuccessful) {
    }
}
