package com.amazon.mShop.control.account;

import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.mShop.CancelItemsResponse;

/**
 * Receives the outcome of an item cancellation. Each completed cancellation request calls exactly
 * one of the two handlers below.
 */
public interface AccountCancelItemSubscriber extends UserSubscriber {
    /**
     * When cancellation completes and there is no need to continue with it, this handler will be invoked.
     */
    void onCancelComplete();

    /**
     * When cancelling some item invalidates the shipping speed, you can get the updated order and shipping speeds by this one.
     * 
     * @param result response through which you can display what shipping speed got invalidated
     */
    void onShippingSpeedInvalidated(CancelItemsResponse result);

}
