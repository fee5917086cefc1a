package com.amazon.mShop.control.pushnotification;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.GetNotificationSubscriptionsResponse;

/**
 * Adds a callback that reports whether switching to the named marketplace succeeded.
 */
public interface NotificationSubscriber extends UserSubscriber {
    void onMarketplaceToggled(String marketplaceName, boolean isMarketplaceSuccessful);

    /**
     * The subscriptions of the notification target that were asked for.
     */
    default void onSubscriptionsReceived(GetNotificationSubscriptionsResponse subscriptionsData) {
    }
}
