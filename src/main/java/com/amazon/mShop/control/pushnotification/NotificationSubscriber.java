package com.amazon.mShop.control.pushnotification;

import com.amazon.mShop.model.auth.UserSubscriber;

/**
 * Adds a callback that reports whether switching to the named marketplace succeeded.
 */
public interface NotificationSubscriber extends UserSubscriber {
    void onMarketplaceToggled(String marketplaceName, boolean isMarketplaceSuccessful);
}
