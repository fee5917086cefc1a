package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;

/**
 * Subscriber for an individual account order.
 * 
 */
public interface AccountOrderSubscriber extends UserSubscriber {
    /**
     * Notify the receiver that an order was received.
     * @param o order that was received.
     */
    public void onOrderReceived(AccountOrder o);

    /**
     * Notify the receiver that an order was cancelled.
     */
    public void onOrderCancelled();
    
}
