package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;

/**
 * Subscriber for any callbacks associated with setting shipping speed
 * 
 */
public interface AccountOrderShippingSpeedSubscriber extends UserSubscriber {
    /**
     * Called after the order subscriber, if one is registered, has received the updated order.
     */
    public void onShippingSpeedSaved();
}
